/*
 * A compile-time alias of the Sherlock theme resource id.
 */
package com.torririx.einstein;

/**
 * Holds the theme that Jokes and Favoritos set before their Sherlock screens start.
 */
public class SampleList {
	public static final int THEME = R.style.Theme_Sherlock;
}
