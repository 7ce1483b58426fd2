package com.velbetec.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A SlideView is the frame view (like a window) that
 * change the views in a "sliding animation" way between the
 * left, main and right leaves, triggered by the slide gesture.
 * <p/>
 * Currently, SLideView only support horizontal slide.
 * <p/>
 * Please note that SLideView can only hold 3 views/ViewGroups at the same time,
 * that is: the left leaf, the main leaf and the right leaf.
 * It's in your hand to decide what to be leaves, we just take care the presentation.
 */

@SuppressWarnings("UnusedDeclaration")
public class SlideView extends HorizontalScrollView {
	private static final String TAG = "SlideView";
	protected static final float DRAG_SENSIBILITY = 1.0F;
	protected static final int SLOP_THRESHOLD = 15;

	interface SnapHandler {
		public State handleSnap(int dragOffsetX, State state, int currScollX, int viewWidth);
	}

	public static class ThresholdToSidesInverseThresholdToMainSnapper implements SnapHandler {
		static float SNAP_THREDSHOLD_PERCENTAGE = 0.6f;

		@Override
		public State handleSnap(int dragOffsetX, State state, int currScollX, int viewWidth) {
			float toSideThreshold = SNAP_THREDSHOLD_PERCENTAGE * viewWidth;
			float toMainThreshold = (1 - SNAP_THREDSHOLD_PERCENTAGE) * viewWidth;

			// The current scroll position must equal one of the three exact page positions, or
			// null is returned and the caller keeps its state.
			if (currScollX == 0) {
				// left view area
				if (dragOffsetX < -toMainThreshold) {
					return State.SNAP_MAIN;
				} else {
					return State.SNAP_LEFT;
				}

			} else if (currScollX == viewWidth) {
				// main view area
				if (dragOffsetX > toSideThreshold) {
					return State.SNAP_LEFT;
				} else if (dragOffsetX < -toSideThreshold) {
					return State.SNAP_RIGHT;
				} else {
					return State.SNAP_MAIN;
				}

			} else if (currScollX == viewWidth * 2) {
				// right view area
				if (dragOffsetX > toMainThreshold) {
					return State.SNAP_MAIN;
				} else {
					return State.SNAP_RIGHT;
				}

			} else {
				// better not going here ...
				return null;
			}
		}
	}

	public static class ThresholdToSidesNoThresholdToMainSnapper implements SnapHandler {
		static float SNAP_THREDSHOLD_PERCENTAGE = 0.5f;

		@Override
		public State handleSnap(int dragOffsetX, State state, int currScollX, int viewWidth) {
			float threshold = SNAP_THREDSHOLD_PERCENTAGE * viewWidth;

			// The current position is ignored, so a drag past half the width always asks for LEFT
			// or RIGHT, even from a side leaf.
			if (dragOffsetX > threshold) {
				return State.SNAP_LEFT;
			} else if (dragOffsetX < -threshold) {
				return State.SNAP_RIGHT;
			} else {
				return State.SNAP_MAIN;
			}
		}
	}

	public static class ThresholdToSidesThresholdToMainSnapper implements SnapHandler {
		static float SNAP_THREDSHOLD_PERCENTAGE = 0.3f;

		@Override
		public State handleSnap(int dragOffsetX, State state, int currScollX, int viewWidth) {
			float threshold = SNAP_THREDSHOLD_PERCENTAGE * viewWidth;

			// A 30% threshold moves one page in the drag direction; on a 400 px view that is 120
			// px, and a drag beyond the outermost leaf yields null.
			if (dragOffsetX > threshold) {
				if (currScollX == viewWidth) {
					return State.SNAP_LEFT;
				} else if (currScollX == viewWidth * 2) {
					return State.SNAP_MAIN;
				} else {
					return null;
				}

			} else if (dragOffsetX < -threshold) {
				if (currScollX == 0) {
					return State.SNAP_MAIN;
				} else if (currScollX == viewWidth) {
					return State.SNAP_RIGHT;
				} else {
					return null;
				}

			} else {
				if (currScollX == 0) {
					return State.SNAP_LEFT;
				} else if (currScollX == viewWidth) {
					return State.SNAP_MAIN;
				} else {
					// Any position other than 0 or one width is taken as the right leaf here.
					return State.SNAP_RIGHT;
				}
			}
		}
	}

	public enum State {
		LEFT, MAIN, RIGHT, SNAP_LEFT, SNAP_MAIN, SNAP_RIGHT
	}

	/**
	 * The view's current horizontal drag offset in pixels from the
	 * base position.
	 */
	private int mDragOffsetX;

	/**
	 * The current base position in x: left: 0 main: width right: width * 2.
	 */
	private int mCurrBasePositionX;

	/* view width */
	private int mViewWidth;

	/** The current state */
	private State mState;

	/**
	 * Snap Handler to handler the snap gesture.
	 */
	protected SnapHandler mSnapHandler = new ThresholdToSidesInverseThresholdToMainSnapper();

	/**
	 * The layout this HorizontalScrollView wraps.
	 */
	private LinearLayout mLinearLayout;

	/**
	 * The left leaf.
	 */
	protected ViewGroup mLeft;

	/**
	 * The main leaf.
	 */
	protected ViewGroup mMain;

	/**
	 * The right leaf.
	 */
	protected ViewGroup mRight;

	/**
	 * Gesture detector to handle all the gestures.
	 */
	private GestureDetector mDetector;

	/**
	 * Callback interface to listen on snapping event.
	 */
	public static interface OnSnapChangedListener {
		public void onSnapLeftActivated(SlideView slideView, State prevState);

		public void onSnapRightActivated(SlideView slideView, State prevState);

		public void onSnapMainActivated(SlideView slideView, State prevState);

		public void onSnapped(SlideView slideView, State newState);
	}

	/**
	 * Callback interface to listen on dragging event.
	 */
	public static interface OnDragListener {
		public void onDrag(float currOffset);
	}

	/**
	 * Snap state change listener.
	 */
	private OnSnapChangedListener mOnSnapChangedListener;

	/**
	 * Drag state change listener.
	 */
	private OnDragListener mOnDragListener;

	/**
	 * The initial state is applied quietly; any snap state is rejected with an exception.
	 */
	public SlideView(Context context, State defState) {
		this(context);
		updateState(defState, false);

		switch (defState) {
			case LEFT:
				snapLeft();
				break;
			case MAIN:
				// do nothing
				break;
			case RIGHT:
				snapRight();
				break;
			default:
				throw new IllegalStateException(
						"SlideView initial state must be one of the following: LEFT, MAIN, RIGHT");
		}
	}

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDetector = new GestureDetector(getContext(), new GestureListener());

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(layoutParams);

		this.addView(mLinearLayout);

		mDragOffsetX = 0;
		updateState(State.MAIN, false);
	}

	private void updateState(State newState, boolean notify) {
		State prevState = mState;
		mState = newState;

		// notify the state change as needed
		if (notify && prevState != null && !prevState.equals(mState) && mOnSnapChangedListener != null) {
			switch (mState) {
				case LEFT:
					if (prevState.equals(State.SNAP_LEFT)) {
						// send snapped as snapping to LEFT is completed
						mOnSnapChangedListener.onSnapped(this, State.LEFT);
					}
					break;
				case MAIN:
					if (prevState.equals(State.SNAP_MAIN)) {
						// send snapped as snapping to MAIN is completed
						mOnSnapChangedListener.onSnapped(this, State.MAIN);
					}
					break;
				case RIGHT:
					if (prevState.equals(State.SNAP_RIGHT)) {
						// send snapped as snapping to RIGHT is completed
						mOnSnapChangedListener.onSnapped(this, State.RIGHT);
					}
					break;
				case SNAP_LEFT:
					// SNAP_LEFT activated
					mOnSnapChangedListener.onSnapLeftActivated(this, prevState);
					break;
				case SNAP_RIGHT:
					// SNAP_RIGHT activated
					mOnSnapChangedListener.onSnapRightActivated(this, prevState);
					break;
				case SNAP_MAIN:
					// SNAP_MAIN activated
					mOnSnapChangedListener.onSnapMainActivated(this, prevState);
					break;
			}
		}
	}

	/**
	 * Snaps (scroll without animation) this slide view to its main view.
	 */
	public void reset() {
		snapMain();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "onMeasure()");

		ViewGroup parent = null;
		View child = null;
		int mainHeight = 0;

		if (getChildCount() > 0) {
			parent = (ViewGroup) getChildAt(0);
			// The paging layout applies only when all three leaves are present; with fewer
			// children the default scroll view measuring is used and page positions no longer line
			// up with the view width.
			if (parent.getChildCount() == 3) {
				// set width to one page
				int widthSize = (MeasureSpec.getSize(widthMeasureSpec));
				int widthMeasureSpecPage = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
				child = parent.getChildAt(1); // main view
				child.measure(widthMeasureSpecPage, heightMeasureSpec);
				mainHeight = child.getMeasuredHeight();
				// The container is sized to exactly three pages wide and as tall as the main leaf,
				// so with a 400 px width it spans 1200 px and scroll positions 0, 400 and 800 land
				// on the left, main and right leaves.
				parent.measure(MeasureSpec.makeMeasureSpec(widthSize * 3, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));

				// now call .measure() on children with those specs:
				int heightMeasureSpecPage = MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY);
				// Every leaf gets the main leaf's height, so the side leaves are clipped or
				// stretched to match it rather than deciding the height themselves.
				parent.getChildAt(0).measure(widthMeasureSpecPage, heightMeasureSpecPage);
				parent.getChildAt(1).measure(widthMeasureSpecPage, heightMeasureSpecPage);
				parent.getChildAt(2).measure(widthMeasureSpecPage, heightMeasureSpecPage);

				// finally, we can continue
				setMeasuredDimension(widthSize, mainHeight);
				return;
			}
		}

		// The default
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Log.d(TAG, "onLayout()");

		// keep the size info
		mViewWidth = getWidth();

		// reset the offset status.. we are on the fly..
		switch (mState) {
			case LEFT:
				mCurrBasePositionX = 0;
				mDragOffsetX = 0;
				break;
			case MAIN:
				mCurrBasePositionX = mViewWidth;
				mDragOffsetX = 0;
				break;
			case RIGHT:
				mCurrBasePositionX = mViewWidth * 2;
				mDragOffsetX = 0;
				break;
		}
		// A layout pass always drops any partial drag for the settled states LEFT, MAIN and RIGHT,
		// so a relayout during a snap state keeps the current drag offset instead.
		scrollTo(mCurrBasePositionX - mDragOffsetX, 0);
	}

	// If the user swipes
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mSlidable && mDetector != null) {
			mDetector.onTouchEvent(ev);
		}

		int action = ev.getActionMasked();

		switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// smooth snapping
				switch (mState) {
					case SNAP_LEFT:
						smoothSnapLeft();
						break;
					case SNAP_RIGHT:
						smoothSnapRight();
						break;
					case SNAP_MAIN:
						smoothSnapMain();
						break;
				}

				break;

			case MotionEvent.ACTION_DOWN:
				break;

			default:
				// just slide
				if (mSlidable && Math.abs(mDragOffsetX) > SLOP_THRESHOLD) {
					// only slide as more than threshold,
					// otherwise treat as a click
					scrollTo(mCurrBasePositionX - mDragOffsetX, 0);
				}
		}

		// consume the motion events so they won't click through the slide view
		return true;
	}

	/**
	 * Snaps to left slide without animation.
	 */
	public void snapLeft() {
		// The layout pass does the scrolling, so no listener is notified for an instant snap.
		updateState(State.LEFT, false);
		requestLayout();
	}

	/**
	 * Snaps to main slide without animation.
	 */
	public void snapMain() {
		updateState(State.MAIN, false);
		requestLayout();
	}

	/**
	 * Snaps to right slide without animation.
	 */
	public void snapRight() {
		updateState(State.RIGHT, false);
		requestLayout();
	}

	/**
	 * Snaps to left slide with animation.
	 */
	public void smoothSnapLeft() {
		// The state is changed before the scroll so listeners see the new state when the animation
		// starts.
		updateState(State.LEFT, true);
		mDragOffsetX = 0;
		mCurrBasePositionX = 0;
		this.smoothScrollTo(mCurrBasePositionX, 0);
	}

	/**
	 * Snaps to main slide with animation.
	 */
	public void smoothSnapMain() {
		updateState(State.MAIN, true);
		mDragOffsetX = 0;
		mCurrBasePositionX = mViewWidth;
		this.smoothScrollTo(mCurrBasePositionX, 0);
	}

	/**
	 * Snaps to right slide with animation.
	 */
	public void smoothSnapRight() {
		updateState(State.RIGHT, true);
		mDragOffsetX = 0;
		mCurrBasePositionX = mViewWidth * 2;
		this.smoothScrollTo(mCurrBasePositionX, 0);
	}

	public ViewGroup getLeftSlide() {
		return mLeft;
	}

	public ViewGroup getMainSlide() {
		return mMain;
	}

	public ViewGroup getRightSlide() {
		return mRight;
	}

	public OnSnapChangedListener getOnSnapChangedListener() {
		return mOnSnapChangedListener;
	}
	public OnDragListener getOnDragListener() {
		return mOnDragListener;
	}

	public boolean getSlidable() {
		return mSlidable;
	}

	public void setLeftSlide(ViewGroup left, boolean requestLayout) {
		if (mLeft != null) {
			mLinearLayout.removeView(mLeft);
		}
		mLeft = left;
		// Each leaf is inserted at a fixed index, so leaves should be set in the order left, main,
		// right, or the indexes may be out of range or misplaced.
		mLinearLayout.addView(mLeft, 0);

		if (requestLayout) {
			requestLayout();
		}
	}

	public void setMainSlide(ViewGroup main, boolean requestLayout) {
		if (mMain != null) {
			mLinearLayout.removeView(mMain);
		}
		mMain = main;
		mLinearLayout.addView(mMain, 1);

		if (requestLayout) {
			requestLayout();
		}
	}

	public void setRightSlide(ViewGroup right, boolean requestLayout) {
		if (mRight != null) {
			mLinearLayout.removeView(mRight);
		}
		mRight = right;
		mLinearLayout.addView(mRight, 2);

		if (requestLayout) {
			requestLayout();
		}
	}

	public void setLeftSlide(ViewGroup left) {
		setLeftSlide(left, true);
	}

	public void setMainSlide(ViewGroup main) {
		setMainSlide(main, true);
	}

	public void setRightSlide(ViewGroup right) {
		setRightSlide(right, true);
	}

	public void setOnSnapChangedListener(OnSnapChangedListener listener) {
		mOnSnapChangedListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
		mOnDragListener = listener;
	}

	public void setSlidable(boolean slidable) {
		mSlidable = slidable;
	}

	// Set to true to enable sliding, false to disable.
	boolean mSlidable = true;

	/**
	 * Private gesture listener.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down is what lets the detector go on to report scroll events for
			// this gesture.
			return true;
		}

		// scrolls right and left.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if ((e1 == null) || (e2 == null)) {
				return false;
			}

			// The offset is measured from the gesture's first down event, not from the previous
			// move, so it is the total drag distance; positive means the finger moved right.
			mDragOffsetX = (int) ((e2.getX() - e1.getX()) * DRAG_SENSIBILITY);
			if (Math.abs(mDragOffsetX) > SLOP_THRESHOLD && mOnDragListener != null) {
				// The value passed on is the drag offset in percent of the view width; a 50 px drag
				// on a 400 px view reports 12.5.
				mOnDragListener.onDrag(mDragOffsetX * 100F / mViewWidth);
			}
			// The snap handler is asked on every scroll event, so the state can flip between snap
			// targets many times during one drag, and each change notifies the listener.
			State state = mSnapHandler.handleSnap(mDragOffsetX, mState, mCurrBasePositionX, mViewWidth);
			if (state != null) {
				updateState(state, true);
			}

			// consume event so it won't click through the slide view
			return true;
		}
	}
}
