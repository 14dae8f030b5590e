/*
 * Checks the JokesData favourites table on a fresh database: addFavJoke returns true only for a
 * text already stored and keeps one row per exact text, in insertion order, and onUpgrade removes
 * every row.
 */
package com.welrelor.apps.jokes.es.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torririx.einstein.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JokesDataTest {
	private JokesData data;

	@Before
	public void setUp() throws Exception {
		Support.forgetDatabase();
		data = new JokesData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void storesEachTextOnceInInsertionOrder() {
		assertFalse(data.addFavJoke(null, "Uno"));
		assertFalse(data.addFavJoke(null, "Dos"));
		// A repeated text returns true and adds no row; matching is case-sensitive, so "uno" is
		// stored as new.
		assertTrue(data.addFavJoke(null, "Uno"));
		assertFalse(data.addFavJoke(null, "uno"));
		assertEquals(Arrays.asList("Uno", "Dos", "uno"), data.getFavJokes(null));
	}

	@Test
	public void upgradeEmptiesTheTable() {
		data.addFavJoke(null, "Uno");
		// Called directly from version 1 to 2; afterwards "Uno" counts as new again.
		data.onUpgrade(data.getWritableDatabase(), 1, 2);
		assertTrue(data.getFavJokes(null).isEmpty());
		assertFalse(data.addFavJoke(null, "Uno"));
	}
}
