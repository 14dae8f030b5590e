/*
 * Builds a vertical list of TextViews inside a focusable PopupWindow, one row per added
 * ActionItem, and routes every row click to one listener with the row's position and action id. A
 * click on a non-sticky item sets didAction before dismissing, so onDismiss can tell an item close
 * from any other close, and only the other kind reaches the dismiss listener. show clears
 * didAction each time the popup opens, and items must be added before it is shown.
 */
package com.torririx.einstein;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup shown below an anchor view that lists its action items, each with icon and title, in the
 * order they were added.
 */
public class QuickAction implements PopupWindow.OnDismissListener {
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final LinearLayout track;
	private final PopupWindow window;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;
	/** Set when an item closed the popup, so that only other closes (a touch outside) reach onDismiss. */
	private boolean didAction;

	public QuickAction(Context context) {
		track = new LinearLayout(context);
		track.setOrientation(LinearLayout.VERTICAL);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		// A touch outside dismisses the popup, which reaches onDismiss with didAction still false.
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
	}

	public void addActionItem(final ActionItem action) {
		// Taken before the add, so it equals the item's index in both actionItems and track; the
		// third item added gets 2.
		final int pos = actionItems.size();
		actionItems.add(action);

		TextView item = new TextView(track.getContext());
		item.setText(action.title);
		item.setTextColor(Color.WHITE);
		item.setPadding(16, 16, 16, 16);
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before any dismiss, so it is called for sticky and non-sticky
				// items alike; a sticky item leaves the popup showing.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				if (!action.sticky) {
					// Set before dismiss, because the dismiss it starts calls onDismiss, which
					// must already see that an item closed the popup.
					didAction = true;
					window.dismiss();
				}
			}
		});
		track.addView(item);
	}

	public ActionItem getActionItem(int pos) {
		// A position never added throws IndexOutOfBoundsException from the list.
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		// Cleared on every show, so an item close from an earlier opening cannot hide a later
		// outside close.
		didAction = false;
		window.showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		if (!didAction && dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * pos is the index in add order, actionId the id given to that ActionItem.
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
