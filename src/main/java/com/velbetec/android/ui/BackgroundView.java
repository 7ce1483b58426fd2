package com.velbetec.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velbetec.android.R;

/**
 * Draws a background drawable only inside an open area between a top and a bottom position.
 */
public class BackgroundView extends View {

	/**
	 * Loaded anew on each non-hidden showBackground call; stays null until the first one, so
	 * onDraw must not draw before mShowing is set.
	 */
	Drawable mShadowedBackground;

	boolean mShowing = false, mUpdateBounds = false;

	int mOpenAreaHeight, mOpenAreaTop, mOpenAreaBottom;

	public BackgroundView(Context context) {
		super(context);
	}

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * draws the background starting from top, initializes the background drawable,
	 * stops showing it if {@param hide} == <code>true</code>
	 *
	 * @param top    the top, where the background shall start being drawn
	 * @param bottom the bottom, where it shall stop being drawn
	 * @param hide   if <code>true</code> does not draw the background
	 */
	public void showBackground(int top, int bottom, boolean hide) {
		if (!hide) {
			setWillNotDraw(false);
			this.mOpenAreaTop = top;
			this.mOpenAreaBottom = bottom;
			this.mOpenAreaHeight = mOpenAreaBottom - mOpenAreaTop;
			mShowing = true;
			// Tells onDraw to resize the drawable to the new area height on its next pass.
			mUpdateBounds = true;
			mShadowedBackground = getContext().getResources()
					.getDrawable(R.drawable.job_side_background_dark);
		} else {
			// Drawing stops, but setWillNotDraw stays false and the area and drawable are kept;
			// hideBackground also sets the view back to not drawing.
			mShowing = false;
		}
		// redraws the new area, or nothing when hidden
		invalidate();
	}

	/**
	 * hides the background, by setting {@link View#setWillNotDraw(boolean)} to <code>true</code>
	 */
	public void hideBackground() {
		setWillNotDraw(true);
		mShowing = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mShowing) {
			if (mUpdateBounds) {
				// Bounds start at y = 0 because the canvas is shifted down by mOpenAreaTop below;
				// e.g. top 100, bottom 400 gives a 300 px tall drawable painted from y = 100 to
				// 400.
				mShadowedBackground.setBounds(0, 0, getWidth(), mOpenAreaHeight);
			}
			// Save and restore keep the translation from leaking into anything drawn on this
			// canvas afterwards.
			canvas.save();
			canvas.translate(0, mOpenAreaTop);
			mShadowedBackground.draw(canvas);
			canvas.restore();
		}
	}
}
