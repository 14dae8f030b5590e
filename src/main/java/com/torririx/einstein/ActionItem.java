/*
 * Holds the fixed id, title and icon of one popup entry; QuickAction reads these fields directly
 * when it builds a row and checks sticky after each click.
 */
package com.torririx.einstein;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: its id, title and icon. A sticky item leaves the popup open when
 * clicked.
 */
public class ActionItem {
	final int actionId;
	final String title;
	final Drawable icon;
	boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
