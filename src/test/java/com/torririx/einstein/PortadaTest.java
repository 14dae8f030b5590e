/*
 * Robolectric tests of the cover screen. The first resolves the launcher activity from the
 * package's launch intent instead of naming it, checks its title, and uses the main looper's
 * virtual clock to see it hand over to Jokes at three seconds; the second closes the cover early
 * and expects nothing to start.
 */
package com.torririx.einstein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The app as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class PortadaTest {
	@Before
	public void setUp() throws Exception {
		Support.forgetDatabase();
	}

	@Test
	public void coverGivesWayToTheQuotesAfterThreeSeconds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails at once if the launch intent names a class that is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity cover = Robolectric.buildActivity(launcher, launch).setup().get();
		// The whole content view is expected to be one TextView showing the app name.
		TextView title = (TextView) shadowOf(cover).getContentView();
		assertEquals(app.getString(R.string.app_name), title.getText().toString());

		// Looper time is virtual, so idleFor runs only messages due by then: still open after two
		// seconds, finished after the third.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertFalse(cover.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(cover.isFinishing());

		Intent next = shadowOf(cover).getNextStartedActivity();
		assertEquals(Jokes.class.getName(), next.getComponent().getClassName());
		// The started intent is passed on so Jokes starts as it would after the cover, and must
		// show one of the futbol quotes.
		Activity jokes = Robolectric.buildActivity(Jokes.class, next).setup().get();
		String quote = ((TextView) jokes.findViewById(R.id.TextViewJoke)).getText().toString();
		assertTrue(Arrays.asList(jokes.getResources().getStringArray(R.array.futbol)).contains(quote));
	}

	@Test
	public void coverClosedEarlyStartsNothing() {
		ActivityController<Portada> cover = Robolectric.buildActivity(Portada.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// Destroyed at one second, then the clock passes the three-second mark; no activity may be
		// started after that.
		cover.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(cover.get()).getNextStartedActivity());
	}
}
