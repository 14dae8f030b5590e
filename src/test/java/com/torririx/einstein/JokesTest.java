/*
 * Robolectric tests of the Jokes screen, built fresh over an emptied database before each test,
 * with expected quotes read from the same string array the screen shows. Each test drives buttons,
 * the options menu or the QuickAction popup through Support and checks the shown text, started
 * intents, stored favourites, speech or whether the screen finishes.
 */
package com.torririx.einstein;

import static com.torririx.einstein.Support.assertChooser;
import static com.torririx.einstein.Support.assertView;
import static com.torririx.einstein.Support.menu;
import static com.torririx.einstein.Support.quickAction;
import static com.torririx.einstein.Support.started;
import static com.torririx.einstein.Support.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.welrelor.apps.jokes.es.dataprovider.JokesData;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JokesTest {
	private Jokes jokes;
	private String[] quotes;

	@Before
	public void setUp() throws Exception {
		Support.forgetDatabase();
		jokes = Robolectric.buildActivity(Jokes.class).setup().get();
		// Read from resources, so the tests hold for any content as long as the array has at least
		// three quotes.
		quotes = jokes.getResources().getStringArray(R.array.futbol);
	}

	private String shown() {
		return text(jokes, R.id.TextViewJoke);
	}

	private void click(int id) {
		jokes.findViewById(id).performClick();
	}

	@Test
	public void browsesWithWrapAroundAndRandom() {
		// Opens on index 1; two Prevs after Next reach 0, and one more wraps to n - 1, e.g. 9 for
		// ten quotes, with the counter showing the array index.
		int n = quotes.length;
		assertEquals(quotes[1], shown());
		assertEquals("1 / " + n, text(jokes, R.id.num_pregunta));
		click(R.id.ButtonNext);
		assertEquals(quotes[2], shown());
		click(R.id.ButtonPrev);
		click(R.id.ButtonPrev);
		assertEquals(quotes[0], shown());
		assertEquals("0 / " + n, text(jokes, R.id.num_pregunta));
		click(R.id.ButtonPrev);
		assertEquals(quotes[n - 1], shown());
		assertEquals((n - 1) + " / " + n, text(jokes, R.id.num_pregunta));

		click(R.id.imageButton2);
		// After a random pick counter[1] must still be n, and counter[0] is taken as the index of
		// the shown quote.
		String[] counter = text(jokes, R.id.num_pregunta).split(" / ");
		assertEquals(String.valueOf(n), counter[1]);
		assertEquals(quotes[Integer.parseInt(counter[0])], shown());
	}

	@Test
	public void sharesTheShownQuote() {
		click(R.id.ButtonSend);
		assertEquals(shown(), assertChooser(jokes, "Compartir frase vía:").getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tellsAFriend() {
		jokes.applyMenuChoice(new ActionMenuItem(jokes, 0, 2, 0, 0, "Recomendar"));
		Intent send = assertChooser(jokes, "Recomendar a un amigo");
		assertEquals(jokes.getText(R.string.TellAFriendTitle), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
		assertEquals(jokes.getText(R.string.TellAFriendText), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void savesToFavouritesOnceFromMenuAndQuickAction() {
		// The menu saves the shown quote and popup item 0 saves it again; the table must still
		// hold it once.
		menu(jokes, 1);
		assertEquals("Añadido a Mis Favoritos", ShadowToast.getTextOfLatestToast());
		quickAction(jokes, 0);
		assertEquals(Collections.singletonList(shown()), new JokesData(jokes).getFavJokes(jokes));
	}

	@Test
	public void opensFavouritesFromMenuAndQuickAction() {
		// Menu entry 2 opens Favoritos and keeps Jokes open, while popup item 1 opens it and
		// finishes Jokes.
		menu(jokes, 2);
		assertEquals(Favoritos.class.getName(), started(jokes).getComponent().getClassName());
		assertFalse(jokes.isFinishing());
		quickAction(jokes, 1);
		assertEquals(Favoritos.class.getName(), started(jokes).getComponent().getClassName());
		assertTrue(jokes.isFinishing());
	}

	@Test
	public void speaksTheQuoteAndMarksLanguages() throws Exception {
		// Only Spanish is registered, so flag 0 is the only one set and English is labelled
		// unavailable.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertArrayEquals(new boolean[] { true, false, false, false, false },
				(boolean[]) Support.field(jokes, "idiDisponible"));
		String[] idiomas = (String[]) Support.field(jokes, "idiomas");
		assertEquals(Arrays.asList("  Español", "  Inglés (no disponible)"), Arrays.asList(idiomas).subList(0, 2));

		// Menu entry 3 speaks the shown quote; after Next, popup item 2 must speak the new one.
		menu(jokes, 3);
		assertEquals(shown(), shadowOf(tts).getLastSpokenText());
		click(R.id.ButtonNext);
		quickAction(jokes, 2);
		assertEquals(shown(), shadowOf(tts).getLastSpokenText());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(jokes);
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void postsToTwitter() {
		quickAction(jokes, 3);
		// Uri.encode escapes the quote for the query, so a space arrives as %20.
		assertView(jokes, "http://twitter.com/home?status=" + Uri.encode(shown()));
	}

	@Test
	public void opensTheStorePage() {
		// The same store link is expected from the button, menu entry 5 and popup item 4.
		String store = "market://details?id=com.example.quotes";
		click(R.id.imageButton3);
		assertView(jokes, store);
		menu(jokes, 5);
		assertView(jokes, store);
		quickAction(jokes, 4);
		assertView(jokes, store);
	}

	@Test
	public void exitsFromMenuAndStickyQuickActionItem() {
		menu(jokes, 6);
		assertTrue(jokes.isFinishing());
		shadowOf(jokes).resetIsFinishing();
		// Popup item 5 finishes the screen and is sticky, so the popup stays showing.
		PopupWindow popup = quickAction(jokes, 5);
		assertTrue(jokes.isFinishing());
		assertTrue(popup.isShowing());
	}

	@Test
	public void quickActionListsItemsAndClosesAfterAClick() {
		// Item 4 is not sticky, so the popup is already closed when its six rows are inspected;
		// the first has a left icon and the last a space-padded title.
		PopupWindow popup = quickAction(jokes, 4);
		assertFalse(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView();
		assertEquals(6, items.getChildCount());
		TextView first = (TextView) items.getChildAt(0);
		assertEquals("Guardar a Fav.", first.getText().toString());
		assertNotNull(first.getCompoundDrawables()[0]);
		assertEquals("    Salir     ", ((TextView) items.getChildAt(5)).getText().toString());
	}

	@Test
	public void backRequestsAnInterstitialAndClosesWithoutAd() {
		// Back is consumed without finishing at once; the ad stub posts NO_FILL to the main
		// looper, and only after idle() has run it may the screen finish.
		assertTrue(jokes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(jokes.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(jokes.isFinishing());
	}
}
