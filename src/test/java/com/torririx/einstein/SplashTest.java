/*
 * Checks that the Splash recommend button starts a plain-text share chooser whose title, subject
 * and text all come from the Recommend string resources.
 */
package com.torririx.einstein;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void recommendsTheApp() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.bmReccomend).performClick();
		// Expected texts are read from resources, so the test holds in any translation.
		Intent send = Support.assertChooser(splash, splash.getText(R.string.RecommendTextChooser));
		assertEquals(splash.getText(R.string.RecommendTitle), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
		assertEquals(splash.getText(R.string.RecommendText), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}
}
