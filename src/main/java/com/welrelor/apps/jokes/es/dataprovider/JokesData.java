/*
 * Stores favorite joke texts in a single favJokes table of jokes.db. Every instance shares one
 * static database handle, opened by the first constructor call. addFavJoke reads the whole list
 * through getFavJokes to reject exact duplicates before inserting.
 */
package com.welrelor.apps.jokes.es.dataprovider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class JokesData extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "jokes.db";
	private final static int DATABASE_VERSION = 1;
	public final static String[] FROM = { "_id", "jokeText" };
	
	/**
	 * Static, so later instances reuse the handle opened first.
	 */
	private static SQLiteDatabase db;
	
	public JokesData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		if (db == null) {
			db = this.getReadableDatabase();
		}
	}
	
	/*
	 * return: true if already exists, false otherwise
	 * 
	 */
	public boolean addFavJoke(Activity act, String newJoke) {
		// A linear scan with exact string equality; with no match the text is inserted, and a
		// failed insert throws.
		ArrayList<String> favJokes = getFavJokes(act);
		
		boolean exists = false;
		for (String joke : favJokes) {
			if (joke.equals(newJoke)) {
				exists = true;
				break;
			}
		}
		
		if (!exists) {
			ContentValues values = new ContentValues();
			values.put("jokeText", newJoke);
			db.insertOrThrow("favJokes", null, values);
		}
		
		return exists;
	}
	
	public ArrayList<String> getFavJokes(Activity act) {
		ArrayList<String> result = new ArrayList<String>();
		
		Cursor c = db.query("favJokes", FROM, null, null, null, null, null);
		while (c.moveToNext()) {
			// Index 1 is jokeText, by the order of FROM.
			result.add(c.getString(1));
		}
		
		c.close();		
    	
    	return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
			    "CREATE TABLE favJokes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"jokeText TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Dropping the table discards all stored favorites before it is recreated.
		db.execSQL("DROP TABLE IF EXISTS favJokes");
		onCreate(db);
	}
}
