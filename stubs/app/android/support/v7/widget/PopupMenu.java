package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's PopupMenu, which the registry does not serve: the members
 * that MainActivity calls, handed on to android.widget.PopupMenu.
 */
public class PopupMenu {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	public interface OnDismissListener {
		void onDismiss(PopupMenu menu);
	}

	private final android.widget.PopupMenu mPopup;

	public PopupMenu(Context context, View anchor) {
		mPopup = new android.widget.PopupMenu(context, anchor);
	}

	public Menu getMenu() {
		return mPopup.getMenu();
	}

	public MenuInflater getMenuInflater() {
		return mPopup.getMenuInflater();
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		mPopup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return listener.onMenuItemClick(item);
			}
		});
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		mPopup.setOnDismissListener(new android.widget.PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(android.widget.PopupMenu menu) {
				listener.onDismiss(PopupMenu.this);
			}
		});
	}

	public void show() {
		mPopup.show();
	}

	public void dismiss() {
		mPopup.dismiss();
	}
}
