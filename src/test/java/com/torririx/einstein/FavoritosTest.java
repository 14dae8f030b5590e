/*
 * Robolectric tests drive the Favoritos screen through its buttons, options menu and QuickAction
 * popup, each starting from an emptied database into which open() writes quotes before the
 * activity is built. Started intents are read back through Support, and speech, toasts and logs
 * through Robolectric shadows, so no real app, engine or store is reached.
 */
package com.torririx.einstein;

import static com.torririx.einstein.Support.assertChooser;
import static com.torririx.einstein.Support.assertView;
import static com.torririx.einstein.Support.menu;
import static com.torririx.einstein.Support.openQuickAction;
import static com.torririx.einstein.Support.quickAction;
import static com.torririx.einstein.Support.started;
import static com.torririx.einstein.Support.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.welrelor.apps.jokes.es.dataprovider.JokesData;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {
	/**
	 * Three quotes, so wrapping past either end can be seen; their indices are 0 to 2.
	 */
	private static final String[] SAVED = { "Primera", "Segunda", "Tercera" };

	@Before
	public void setUp() throws Exception {
		// Without this, quotes saved by an earlier test would still be found.
		Support.forgetDatabase();
	}

	private Favoritos open(String... saved) {
		JokesData data = new JokesData(RuntimeEnvironment.getApplication());
		for (String quote : saved) {
			// Saved before the activity is built, since setup() runs the whole start-up that reads
			// the favourites.
			data.addFavJoke(null, quote);
		}
		return Robolectric.buildActivity(Favoritos.class).setup().get();
	}

	@Test
	public void browsesTheSavedQuotes() {
		// Opens on index 1, shown as counter 1; Next gives 2, two Prevs give 0, and one more Prev
		// wraps to 2, where the counter is expected with a line break after the label.
		Favoritos favoritos = open(SAVED);
		assertEquals("Segunda", text(favoritos, R.id.TextViewJoke));
		assertEquals("Favoritos 1 / 3", text(favoritos, R.id.num_pregunta));
		favoritos.findViewById(R.id.ButtonNext).performClick();
		assertEquals("Tercera", text(favoritos, R.id.TextViewJoke));
		favoritos.findViewById(R.id.ButtonPrev).performClick();
		favoritos.findViewById(R.id.ButtonPrev).performClick();
		assertEquals("Primera", text(favoritos, R.id.TextViewJoke));
		favoritos.findViewById(R.id.ButtonPrev).performClick();
		assertEquals("Tercera", text(favoritos, R.id.TextViewJoke));
		assertEquals("Favoritos \n2 / 3", text(favoritos, R.id.num_pregunta));

		favoritos.findViewById(R.id.imageButton2).performClick();
		// After a random pick the counter must read plain "n / 3" with no label, or parseInt
		// throws; "2 / 3" must show SAVED[2].
		String[] counter = text(favoritos, R.id.num_pregunta).split(" / ");
		assertEquals(SAVED[Integer.parseInt(counter[0])], text(favoritos, R.id.TextViewJoke));
	}

	@Test
	public void showsNoFavouritesWhenThereAreNone() {
		// With nothing saved, Prev and random must keep the placeholder rather than fail.
		Favoritos favoritos = open();
		assertEquals("No hay favoritos", text(favoritos, R.id.TextViewJoke));
		favoritos.findViewById(R.id.ButtonPrev).performClick();
		favoritos.findViewById(R.id.imageButton2).performClick();
		assertEquals("No hay favoritos", text(favoritos, R.id.TextViewJoke));
	}

	@Test
	public void sharesAndTellsAFriend() {
		Favoritos favoritos = open(SAVED);
		favoritos.findViewById(R.id.ButtonSend).performClick();
		// The send button shares the quote shown at start, Segunda.
		assertEquals("Segunda", assertChooser(favoritos, "Compartir frase vía:").getStringExtra(Intent.EXTRA_TEXT));

		// The menu item is handed straight to applyMenuChoice rather than through the panel, and
		// must start the tell-a-friend chooser.
		favoritos.applyMenuChoice(new ActionMenuItem(favoritos, 0, 2, 0, 0, "Recomendar"));
		Intent send = assertChooser(favoritos, "Recomendar a un amigo");
		assertEquals(favoritos.getText(R.string.TellAFriendTitle), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
		assertEquals(favoritos.getText(R.string.TellAFriendText), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void speaksTheQuoteAndMarksLanguages() throws Exception {
		Favoritos favoritos = open(SAVED);
		// Only English is registered before onInit is fired by hand, so of the five flags only
		// index 1 is set and Spanish is labelled unavailable.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertArrayEquals(new boolean[] { false, true, false, false, false },
				(boolean[]) Support.field(favoritos, "idiDisponible"));
		String[] idiomas = (String[]) Support.field(favoritos, "idiomas");
		assertEquals(Arrays.asList("  Español (no disponible)", "  Inglés"), Arrays.asList(idiomas).subList(0, 2));

		// Menu entry 3 speaks the shown quote; after Next, popup item 1 must speak the new one,
		// Tercera.
		menu(favoritos, 3);
		assertEquals("Segunda", shadowOf(tts).getLastSpokenText());
		favoritos.findViewById(R.id.ButtonNext).performClick();
		quickAction(favoritos, 1);
		assertEquals("Tercera", shadowOf(tts).getLastSpokenText());
		// Destroying the screen must shut the engine down.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(favoritos);
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void twitterWithoutAnAppIsLoggedAndTheScreenStays() {
		Favoritos favoritos = open(SAVED);
		// With checkActivities(true) a start that no activity resolves throws, so popup item 2
		// must be caught, logged once under tag Kurt, and leave the screen open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		quickAction(favoritos, 2);
		assertEquals(1, ShadowLog.getLogsForTag("Kurt").size());
		assertFalse(favoritos.isFinishing());
	}

	@Test
	public void opensTheStorePage() {
		Favoritos favoritos = open(SAVED);
		// The same store link is expected from the button, menu entry 5 and popup item 3.
		String store = "market://details?id=com.example.frasesapp";
		favoritos.findViewById(R.id.imageButton3).performClick();
		assertView(favoritos, store);
		menu(favoritos, 5);
		assertView(favoritos, store);
		quickAction(favoritos, 3);
		assertView(favoritos, store);
	}

	@Test
	public void exitsFromMenuAndStickyQuickActionItem() {
		Favoritos favoritos = open(SAVED);
		menu(favoritos, 6);
		assertTrue(favoritos.isFinishing());
		// Clears the flag set by menu entry 6 so that popup item 4 is checked on its own; that
		// item is sticky, so the popup stays showing.
		shadowOf(favoritos).resetIsFinishing();
		PopupWindow popup = quickAction(favoritos, 4);
		assertTrue(favoritos.isFinishing());
		assertTrue(popup.isShowing());
	}

	@Test
	public void goesBackToTheQuotes() {
		Favoritos favoritos = open(SAVED);
		menu(favoritos, 2);
		assertTrue(favoritos.isFinishing());
		// Menu entry 2 only finishes and starts nothing.
		assertNull(started(favoritos));
		shadowOf(favoritos).resetIsFinishing();

		// Popup item 0 starts Jokes and finishes; as an item close it sets didAction, so the popup
		// closes without the dismiss toast.
		PopupWindow popup = quickAction(favoritos, 0);
		assertTrue(favoritos.isFinishing());
		assertEquals(Jokes.class.getName(), started(favoritos).getComponent().getClassName());
		assertFalse(popup.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void touchOutsideTheQuickActionDismissesIt() {
		Favoritos favoritos = open(SAVED);
		PopupWindow popup = openQuickAction(favoritos);
		long now = SystemClock.uptimeMillis();
		// ACTION_OUTSIDE on the popup's root closes it with didAction false, so the dismiss
		// listener runs and its toast is expected.
		popup.getContentView().getRootView()
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
		assertEquals("Ups..dismissed", ShadowToast.getTextOfLatestToast());
	}
}
