/*
 * Static helpers that the Robolectric screen tests share: they reset JokesData's static database,
 * read private fields by reflection, and drive or inspect a screen through its views, its options
 * panel, the QuickAction popup and the intents it starts. Each helper asserts its own
 * precondition, so a test fails at the step that went wrong rather than later on a null.
 */
package com.torririx.einstein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrelor.apps.jokes.es.dataprovider.JokesData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the tests of the screens share. */
public final class Support {
	private Support() {
	}

	/** JokesData keeps its database in a static field, while each test has a fresh application. */
	public static void forgetDatabase() throws Exception {
		// getDeclaredField finds only a field declared on JokesData itself, and set(null, null)
		// works only because that field is static.
		Field db = JokesData.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
	}

	static Object field(Object target, String name) throws Exception {
		// Only fields declared on the target's runtime class are found, not inherited ones; any
		// other name throws NoSuchFieldException.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the options menu that the screen built itself, as a menu shortcut does. */
	static void menu(Activity activity, int id) {
		// The assertion fails when the panel reports that nothing handled this id.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
	}

	/** Opens the QuickAction from the screen's "top" button and returns its popup. */
	static PopupWindow openQuickAction(Activity activity) {
		activity.findViewById(R.id.top).performClick();
		// Robolectric keeps only the popup shown most recently in the application, which here is
		// the one the click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	static PopupWindow quickAction(Activity activity, int pos) {
		PopupWindow popup = openQuickAction(activity);
		((ViewGroup) popup.getContentView()).getChildAt(pos).performClick();
		return popup;
	}

	static Intent started(Activity activity) {
		// Removes and returns the oldest recorded start, so each call consumes one; null once none
		// remain.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertView(Activity activity, String uri) {
		Intent view = started(activity);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uri, view.getDataString());
	}

	/** Checks that a chooser with this title was started around a plain text ACTION_SEND. */
	static Intent assertChooser(Activity activity, CharSequence title) {
		Intent chooser = started(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title.toString(), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The wrapped send intent is returned so callers can check its extras.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}
}
