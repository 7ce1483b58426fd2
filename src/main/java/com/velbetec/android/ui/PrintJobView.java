/*
 * Renders one print job as a row with three horizontally sliding panels: left and right delete
 * panels around a main panel. The main panel holds a checkbox, the name, the date, the time and
 * the size. The job's PrintJobHolder keeps the UI state and the selection. restoreUIState reads
 * them back into the snap position, the panel contents and whether the row can slide. Snap
 * callbacks move the holder from DEFAULT into a left or right delete confirmation. The OK buttons
 * hand deletion to OnRequestDeleteJobListener. The cancel buttons return the row to DEFAULT. The
 * full constructor must inflate, bind and install listeners before the first restoreUIState.
 */
package com.velbetec.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetec.android.PrintJobAdapter;
import com.velbetec.android.PrintJobHolder;
import com.velbetec.android.PrintJobHolder.UIState;
import com.velbetec.android.R;

import java.util.Date;

public class PrintJobView extends SlideView {
	/**
	 * Length in milliseconds of the left-side slide animation that setConfirmingUI runs before
	 * showing the confirmation text.
	 */
	private static final int ANIMATION_DURATION = 300;
	private ImageButton mJobInfoButton;
	private CheckBox mCheckbox;
	private ProgressBar mMainProgressBar;
	private LinearLayout mRightJobDeleteButtons;
	private LinearLayout mLeftJobDeleteButtons;
	private ImageButton mRightJobDeleteCancelButton;
	private ImageButton mRightJobDeleteOkButton;
	private ImageButton mLeftJobDeleteCancelButton;
	private ImageButton mLeftJobDeleteOkButton;
	private TextView mJobNameTextView;
	private TextView mJobInfoTextView;
	private ProgressBar mLeftProgressBar;
	private ProgressBar mRightProgressBar;
	private TextView mRightJobDeleteTextView;
	private TextView mLeftJobDeleteTextView;
	private TextView mLeftJobConfirmingHiddenTextView;
	private ImageView mRightJobDeleteImage;
	private ImageView mLeftJobDeleteImage;

	/**
	 * Side colours and strings are set once by initSharedResources, either from the adapter's
	 * cache or from app resources.
	 */
	private int mDefaultSideSlideColour;
	private int mReleaseSideSlideColour;
	private String mDefaultSideSlideString;
	private String mReleaseSideSlideString;
	private String mDeletingSideSlideString;
	/**
	 * Set from the holder's display name on each restoreUIState; setConfirmingUI shows whatever
	 * value was stored last.
	 */
	private String mConfirmingSideSlideString;
	private String mAt;
	private OnJobCheckedChangeListener mOnJobCheckedChangeListener;
	private PrintJobHolder mJobHolder;

	private OnRequestDeleteJobListener mOnRequestDeleteJob;

	/**
	 * Only stores and checks the holder. The panels and views are created by the longer
	 * constructor, and restoreUIState and every listener rely on them.
	 */
	public PrintJobView(final Context context, final PrintJobHolder holder) {
		super(context);
		mJobHolder = holder;
		if (mJobHolder == null) {
			throw new NullPointerException(
					"Cannot create PrintJobView from a null PrintJobHolder");
		}
		setFadingEdgeLength(0);
	}

	public PrintJobView(Context context, PrintJobHolder holder,
			OnDragListener onDragListener,
			OnJobCheckedChangeListener jobCheckedChangeListener,
			OnRequestDeleteJobListener jobDeleteListener) {
		this(context, holder, onDragListener, jobCheckedChangeListener,
				jobDeleteListener, null);
	}

	public PrintJobView(final Context context, final PrintJobHolder holder,
			final OnDragListener onDragListener,
			final OnJobCheckedChangeListener jobCheckedChangeListener,
			final OnRequestDeleteJobListener jobDeleteListener,
			PrintJobAdapter.CachedResources resources) {
		// The order matters: resources must be loaded before restoreUIState reads the strings, and
		// inflate must run before bindViewsById searches the panels.
		this(context, holder);
		setOnDragListener(onDragListener);
		setOnJobCheckedChangeListener(jobCheckedChangeListener);
		setOnRequestDeleteJob(jobDeleteListener);
		initSharedResources(resources);
		inflate();
		bindViewsById();
		setSnapPolicy();
		restoreUIState();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * bindViewsById attaches it. Because restoreMainSlideFromJobHolder calls setChecked, it also
	 * fires whenever the restored selection differs from the box.
	 */
	private final CompoundButton.OnCheckedChangeListener mOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mJobHolder.setSelected(isChecked);
			if (mOnJobCheckedChangeListener != null) {
				mOnJobCheckedChangeListener.onJobCheckedChange(mJobHolder,
						isChecked);
			}
		}
	};
	private final OnClickListener mJobInfoOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Shows the full display name, which may be cut off in the row's name view.
			Toast st = Toast.makeText(getContext(),
					mJobHolder.getJobDisplayName(), Toast.LENGTH_SHORT);
			st.setGravity(Gravity.TOP, 0, 0);
			st.show();
		}
	};
	private final OnClickListener mJobDeleteCancelOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Undoes a confirmation: both sides go back to the dimmed pull state, and the row
			// animates back to the main panel.
			mJobHolder.setUIState(UIState.DEFAULT);
			setPullMoreToDeleteUI(State.LEFT);
			setPullMoreToDeleteUI(State.RIGHT);

			// Reports the job as unchecked, since snapping to a side has already cleared its
			// selection.
			if (mOnJobCheckedChangeListener != null) {
				mOnJobCheckedChangeListener.onJobCheckedChange(mJobHolder,
						false);
			}

			if (mLeftJobConfirmingHiddenTextView != null) {
				mLeftJobConfirmingHiddenTextView.setVisibility(View.GONE);
			}
			mLeftJobDeleteTextView.setVisibility(View.VISIBLE);

			smoothSnapMain();

		}
	};

	private final OnClickListener mJobDeleteOkOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only asks the listener to delete the job. The view's own state does not change here;
			// a caller can show progress with setUIState(DELETING_LEFT) or
			// setUIState(DELETING_RIGHT).
			if (mOnRequestDeleteJob != null) {
				mOnRequestDeleteJob.onRequestDeleteJob(PrintJobView.this);
			}
		}
	};

	/**
	 * Rebinds the row to another holder and redraws everything from it; unlike the constructor, it
	 * does not check for null.
	 */
	public void setPrintJobHolderAndUpdateUI(PrintJobHolder jobHolder) {
		mJobHolder = jobHolder;
		restoreUIState();
	}

	public void setUIState(UIState uiState) {
		mJobHolder.setUIState(uiState);
		restoreUIState();
	}

	public UIState getUIState() {
		return mJobHolder.getUIState();
	}

	public String getJobName() {
		return mJobHolder.getJobName();
	}

	/**
	 * Maps each holder state to a snap position, panel contents and slidability. Confirmation
	 * states stay slidable so the user can drag back. Deleting and BLOCKED lock the row. Restored
	 * confirmations skip the text animation.
	 */
	public void restoreUIState() {
		restoreMainSlideFromJobHolder();
		mConfirmingSideSlideString = mJobHolder.getJobDisplayName();
		switch (mJobHolder.getUIState()) {
		case CONFIRMATION_DELETION_LEFT:
			snapLeft();
			setConfirmingUI(State.LEFT, false);
			setSlidable(true);
			break;
		case DELETING_LEFT:
			snapLeft();
			setDeletingUI(State.LEFT);
			setSlidable(false);
			break;
		case CONFIRMATION_DELETION_RIGHT:
			snapRight();
			setConfirmingUI(State.RIGHT, false);
			setSlidable(true);
			break;
		case DELETING_RIGHT:
			snapRight();
			setDeletingUI(State.RIGHT);
			setSlidable(false);
			break;
		case BLOCKED:
			snapMain();
			// BLOCKED shows the row's main panel with a spinner in place of the checkbox.
			setPrintintUI();
			setSlidable(false);
			break;

		case DEFAULT:
		default:
			snapMain();
			setPullMoreToDeleteUI(State.RIGHT);
			setPullMoreToDeleteUI(State.LEFT);
			setSlidable(true);
			break;
		}
	}

	/**
	 * The three panels are inflated with no parent and given to the SlideView setters;
	 * bindViewsById then finds child views inside them.
	 */
	private void inflate() {
		LayoutInflater lInflater = LayoutInflater.from(getContext());
		mLeft = (ViewGroup) lInflater.inflate(R.layout.left, null);
		mMain = (ViewGroup) lInflater.inflate(R.layout.main, null);
		mRight = (ViewGroup) lInflater.inflate(R.layout.right, null);
		setLeftSlide(mLeft);
		setMainSlide(mMain);
		setRightSlide(mRight);
	}

	private void bindViewsById() {
		/*
		 * Main text views
		 */
		mCheckbox = (CheckBox) mMain.findViewById(R.id.job_checkbox);
		mCheckbox.setOnCheckedChangeListener(mOnCheckedChangedListener);
		mMainProgressBar = (ProgressBar) mMain.findViewById(R.id.progress_bar);
		mJobNameTextView = (TextView) mMain.findViewById(R.id.job_name);
		mJobInfoTextView = (TextView) mMain.findViewById(R.id.job_info);
		mJobInfoButton = (ImageButton) mMain.findViewById(R.id.job_moreinfo);
		mJobInfoButton.setOnClickListener(mJobInfoOnClickListener);
		/*
		 * Right side view references
		 */
		mRightJobDeleteImage = (ImageView) mRight.findViewById(R.id.job_delete);
		// Both side layouts reuse the same ids, so each lookup is scoped to its own panel root to
		// get separate views.
		mRightProgressBar = (ProgressBar) mRight.findViewById(R.id.progress_bar);
		mRightJobDeleteTextView = (TextView) mRight
				.findViewById(R.id.job_delete_text);
		mRightJobDeleteButtons = (LinearLayout) mRight
				.findViewById(R.id.buttons);
		mRightJobDeleteOkButton = (ImageButton) mRightJobDeleteButtons
				.findViewById(R.id.button_ok);
		mRightJobDeleteCancelButton = (ImageButton) mRightJobDeleteButtons
				.findViewById(R.id.button_cancel);
		// Both sides share one OK listener and one cancel listener, so they behave the same apart
		// from layout.
		mRightJobDeleteOkButton.setOnClickListener(mJobDeleteOkOnClickListener);
		mRightJobDeleteCancelButton
				.setOnClickListener(mJobDeleteCancelOnClickListener);
		/*
		 * Left side view references
		 */
		mLeftJobDeleteImage = (ImageView) mLeft.findViewById(R.id.job_delete);
		mLeftProgressBar = (ProgressBar) mLeft.findViewById(R.id.progress_bar);
		mLeftJobDeleteTextView = (TextView) mLeft
				.findViewById(R.id.job_delete_text);
		mLeftJobDeleteButtons = (LinearLayout) mLeft
				.findViewById(R.id.buttons);
		mLeftJobDeleteOkButton = (ImageButton) mLeftJobDeleteButtons
				.findViewById(R.id.button_ok);
		mLeftJobDeleteCancelButton = (ImageButton) mLeftJobDeleteButtons
				.findViewById(R.id.button_cancel);
		mLeftJobDeleteOkButton.setOnClickListener(mJobDeleteOkOnClickListener);
		mLeftJobDeleteCancelButton
				.setOnClickListener(mJobDeleteCancelOnClickListener);
		// Only the left panel has this extra text view; the left-side code paths swap it in for
		// the normal delete text.
		mLeftJobConfirmingHiddenTextView = (TextView) mLeft
				.findViewById(R.id.job_confirming_hidden);
	}

	/**
	 * Holds one side's views so the UI setters can treat left and right the same; hiddenText stays
	 * null for the right side.
	 */
	private static class ChangingViewReferences {
		ViewGroup slide = null;
		ImageView image = null;
		ProgressBar bar = null;
		TextView text = null;
		LinearLayout buttons = null;
		TextView hiddenText = null;
	}

	private void setSnapPolicy() {
		setOnSnapChangedListener(new OnSnapChangedListener() {

			@Override
			public void onSnapMainActivated(SlideView view, State state) {
				// When a drag moves back toward main from a side, that side returns to its dimmed
				// pull state.
				if (state.equals(State.SNAP_LEFT)) {
					setPullMoreToDeleteUI(State.LEFT);
				} else if (state.equals(State.SNAP_RIGHT)) {
					setPullMoreToDeleteUI(State.RIGHT);
				}
			}

			@Override
			public void onSnapRightActivated(SlideView view, State state) {
				// Once the drag has gone far enough to snap to a side, that side brightens and
				// shows the release prompt.
				setReleaseToDeleteUI(State.RIGHT);
			}

			@Override
			public void onSnapLeftActivated(SlideView view, State state) {
				setReleaseToDeleteUI(State.LEFT);
			}

			@Override
			public void onSnapped(SlideView view, State state) {
				switch (state) {
				case RIGHT:
					// A side snap starts delete confirmation: the job is deselected, and
					// unchecking the box may fire the checkbox listener before the notification
					// below.
					mJobHolder.setUIState(UIState.CONFIRMATION_DELETION_RIGHT);
					mJobHolder.setSelected(false);
					mCheckbox.setChecked(false);
					setConfirmingUI(state, true);
					break;
				case LEFT:
					mJobHolder.setUIState(UIState.CONFIRMATION_DELETION_LEFT);
					mJobHolder.setSelected(false);
					mCheckbox.setChecked(false);
					setConfirmingUI(state, true);
					break;
				default:
					// Any other snap resets the state but keeps the current selection.
					mJobHolder.setUIState(UIState.DEFAULT);
					break;
				}

				// Runs for every snap, including a snap back to main, which keeps the job's
				// selection; a side snap has deselected it.
				if (mOnJobCheckedChangeListener != null) {
					mOnJobCheckedChangeListener.onJobCheckedChange(mJobHolder,
							mJobHolder.isSelected());
				}
			}
		});
	}

	private void restoreMainSlideFromJobHolder() {
		mCheckbox.setChecked(mJobHolder.isSelected());
		mCheckbox.setVisibility(View.VISIBLE);
		mMainProgressBar.setVisibility(View.GONE);
		// The holder's time is multiplied by 1000 to convert seconds to milliseconds; the 1000L
		// literal keeps the product in long arithmetic, so 3,000,000 becomes 3,000,000,000 without
		// int overflow.
		Date date = new Date(mJobHolder.getJobLastModifiedDate() * 1000L);
		long size = mJobHolder.getJobSize();
		String date_text = DateFormat.getDateFormat(
				getContext().getApplicationContext()).format(date);
		String time_text = DateFormat.getTimeFormat(
				getContext().getApplicationContext()).format(date);
		String size_text = Formatter.formatShortFileSize(getContext()
				.getApplicationContext(), size);
		mJobNameTextView.setText(mJobHolder.getJobDisplayName());
		// Builds a line of the form date, mAt, time, dash, short file size, with date and time in
		// the device's locale formats.
		mJobInfoTextView.setText(date_text + " " + mAt + " " + time_text
				+ " - " + size_text);
	}

	/**
	 * Returns null for any state other than LEFT or RIGHT; every caller in this view passes one of
	 * those two.
	 */
	private ChangingViewReferences getAppropriateReferencesFromSlideViewState(
			State state) {
		ChangingViewReferences references = new ChangingViewReferences();
		switch (state) {
		case RIGHT:
			references.slide = mRight;
			references.image = mRightJobDeleteImage;
			references.bar = mRightProgressBar;
			references.text = mRightJobDeleteTextView;
			references.buttons = mRightJobDeleteButtons;
			break;
		case LEFT:
			references.slide = mLeft;
			references.image = mLeftJobDeleteImage;
			references.bar = mLeftProgressBar;
			references.text = mLeftJobDeleteTextView;
			references.buttons = mLeftJobDeleteButtons;
			references.hiddenText = mLeftJobConfirmingHiddenTextView;
			break;
		default:
			references = null;
			break;
		}
		return references;
	}

	@SuppressLint("NewApi")
	private void setPullMoreToDeleteUI(State state) {
		ChangingViewReferences references = getAppropriateReferencesFromSlideViewState(state);

		references.slide.setBackgroundColor(mDefaultSideSlideColour);
		references.text.setText(mDefaultSideSlideString);
		references.image.setVisibility(View.VISIBLE);
		references.bar.setVisibility(View.GONE);
		references.buttons.setVisibility(View.GONE);

		// On the left side, the normal text view is restored and the confirmation text view is
		// hidden, undoing a previous confirmation.
		if (State.LEFT.equals(state)) {
			references.text.setVisibility(View.VISIBLE);
			references.hiddenText.setVisibility(View.GONE);
		}
		// View.setAlpha exists only from Honeycomb on, hence the version check and the NewApi
		// suppression; 0.7 dims the pull prompt compared with the full-opacity release prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			references.text.setAlpha(0.7f);
			references.image.setAlpha(0.7f);
		}
	}
	
	@SuppressLint("NewApi")
	private void setReleaseToDeleteUI(State state) {
		ChangingViewReferences references = getAppropriateReferencesFromSlideViewState(state);

		references.slide.setBackgroundColor(mReleaseSideSlideColour);
		references.text.setText(mReleaseSideSlideString);
		references.image.setVisibility(View.VISIBLE);
		references.bar.setVisibility(View.GONE);
		references.buttons.setVisibility(View.GONE);

		if (State.LEFT.equals(state)) {
			references.text.setVisibility(View.VISIBLE);
			references.hiddenText.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			references.text.setAlpha(1);
			references.image.setAlpha(1);
		}
	}



	/**
	 * Shows the OK and cancel buttons, the job name and the strong background. On the right side
	 * the name replaces the delete text in place; on the left side it ends up in the extra text
	 * view.
	 */
	@SuppressLint("NewApi")
	private void setConfirmingUI(State state, boolean animate) {
		ChangingViewReferences references = getAppropriateReferencesFromSlideViewState(state);

		references.slide.setBackgroundColor(mReleaseSideSlideColour);
		references.image.setVisibility(View.INVISIBLE);
		references.bar.setVisibility(View.GONE);
		references.text.setText(mConfirmingSideSlideString);
		references.buttons.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			references.text.setAlpha(1);
		}

		if (State.LEFT.equals(state)) {
			/*
			 * Handles animation for left side
			 */

			final TextView finalTv = references.text;
			final TextView finalHiddenTv = references.hiddenText;
			final String finalStr = mConfirmingSideSlideString;
			final ImageView finalIm = references.image;
			// The animation waits for the next pre-draw so that layout widths and positions are
			// known before the distance is computed.
			final ViewTreeObserver observer = getViewTreeObserver();

			if (animate) {
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removes itself at once so the animation runs only on the first frame
						// after this call.
						observer.removeOnPreDrawListener(this);
						// Distance from the text's left edge to the right edge of the hidden
						// image. For example, a 48 px image and text starting at 120 give -72, so
						// the text slides 72 px left.
						float distanceToGo = finalIm.getWidth()
								- finalTv.getLeft();

						if (distanceToGo < 0) {
							TranslateAnimation a = new TranslateAnimation(
									Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
									distanceToGo, Animation.ABSOLUTE, 0,
									Animation.ABSOLUTE, 0);

							a.setDuration(ANIMATION_DURATION);
							a.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									finalizeAnimation();
								}
							});
							finalTv.startAnimation(a);
						} else {
							// A zero or positive distance means the text is already far enough
							// left, so the swap happens without animation.
							finalizeAnimation();
						}
						// Returning true lets the current frame draw.
						return true;
					}

					// Swaps the moving text for the extra text view, which shows the name captured
					// when setConfirmingUI was called.
					private void finalizeAnimation() {
						finalTv.setVisibility(View.GONE);
						finalHiddenTv.setVisibility(View.VISIBLE);
						finalHiddenTv.setText(finalStr);

					}
				});
			} else {
				references.text.setVisibility(View.GONE);
				references.hiddenText.setVisibility(View.VISIBLE);
				references.hiddenText.setText(mConfirmingSideSlideString);
			}
		}
	}

	@SuppressLint("NewApi")
	private void setDeletingUI(State state) {
		ChangingViewReferences references = getAppropriateReferencesFromSlideViewState(state);
		references.slide.setBackgroundColor(mReleaseSideSlideColour);
		references.image.setVisibility(View.INVISIBLE);
		references.bar.setVisibility(View.VISIBLE);
		references.buttons.setVisibility(View.GONE);

		// The right side writes the deleting text into its normal view. The left side puts it in
		// the extra text view, matching where the confirmation text was shown.
		if (State.RIGHT.equals(state)) {
			references.text.setText(mDeletingSideSlideString);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				references.text.setAlpha(1);
			}

		} else if (State.LEFT.equals(state)) {
			references.text.setVisibility(View.GONE);
			references.hiddenText.setVisibility(View.VISIBLE);
			references.hiddenText.setText(mDeletingSideSlideString);
		}
	}
	/**
	 * Shows the main progress bar in place of the checkbox.
	 */
	private void setPrintintUI() {
		mMainProgressBar.setVisibility(View.VISIBLE);
		mCheckbox.setVisibility(View.INVISIBLE);
	}

	/**
	 * A non-null cache from the adapter supplies every value without resource lookups; otherwise
	 * each value is read from the context's resources.
	 */
	private void initSharedResources(PrintJobAdapter.CachedResources resources) {
		if (resources != null) {
			mDefaultSideSlideColour = resources.defaultSideSlideColour;
			mReleaseSideSlideColour = resources.releaseSideSlideColour;
			mDefaultSideSlideString = resources.defaultSideSlideString;
			mReleaseSideSlideString = resources.releaseSideSlideString;
			mDeletingSideSlideString = resources.deletingSideSlideString;
			mAt = resources.at;
		} else {
			Resources res = getContext().getResources();
			mDefaultSideSlideColour = res
					.getColor(R.color.job_side_background_light);
			mReleaseSideSlideColour = res
					.getColor(R.color.job_side_background_dark);
			mDefaultSideSlideString = res
					.getString(R.string.job_background_text_default);
			mReleaseSideSlideString = res
					.getString(R.string.job_background_text_release);
			mDeletingSideSlideString = res
					.getString(R.string.job_background_text_deleting);
			mAt = res.getString(R.string.at);
		}
	}

	public void setOnJobCheckedChangeListener(
			OnJobCheckedChangeListener onJobCheckedChangeListener) {
		mOnJobCheckedChangeListener = onJobCheckedChangeListener;
	}
	/**
	 * Told about selection changes from the checkbox, from snaps and from cancel, with the holder
	 * and its new checked state.
	 */
	public static interface OnJobCheckedChangeListener {
		public void onJobCheckedChange(PrintJobHolder jobHolder,
				boolean isChecked);
	}
	public void setOnRequestDeleteJob(
			OnRequestDeleteJobListener onRequestDeleteJob) {
		mOnRequestDeleteJob = onRequestDeleteJob;
	}

	/**
	 * Receives the view whose OK button was pressed; the implementation performs the deletion and
	 * updates the row state.
	 */
	public static interface OnRequestDeleteJobListener {
		public void onRequestDeleteJob(PrintJobView view);
	}
}
