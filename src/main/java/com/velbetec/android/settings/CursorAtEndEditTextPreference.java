package com.velbetec.android.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This class places the text cursor at the end of the edit text when displaying the dialog,
 * unless a cursor position saved with the instance state is being restored.
 */
public class CursorAtEndEditTextPreference
	extends EditTextPreference
{
	public CursorAtEndEditTextPreference(Context context)
	{
		super(context);
	}

	public CursorAtEndEditTextPreference(Context context, AttributeSet attrs,
										 int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CursorAtEndEditTextPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Holds the selection range so it survives recreation while the dialog is open.
	 */
	private static class SavedState extends Preference.BaseSavedState
	{
		int start;
		int end;

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		public SavedState(Parcel source)
		{
			super(source);
			start = source.readInt();
			end = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			// The read order in the Parcel constructor must match this write order.
			dest.writeInt(start);
			dest.writeInt(end);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};
	}

	// The starting location of the cursor
	int mStart = -1;
	// The ending location of the cursor
	int mEnd = -1;

	@Override
	protected Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		// When no dialog is showing, no cursor position is saved and the plain state is returned.
		if (getDialog() == null || !getDialog().isShowing()) // The dialog is not showing
		{
			return superState;
		}
		EditText editText = getEditText();
		final int start = editText.getSelectionStart();
		final int end = editText.getSelectionEnd();

		// The position is not set
		if (start == -1 && end == -1)
		{
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.start = start;
		myState.end = end;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState myState = (SavedState) state;
		mStart = myState.start;
		mEnd = myState.end;
		// The preference's own state, including the dialog bundle, is restored from the wrapped
		// super state.
		super.onRestoreInstanceState(myState.getSuperState());
	}

	@Override
	protected void showDialog(Bundle state)
	{
		super.showDialog(state);
		EditText editText = getEditText();
		final int start;
		final int end;
		// -1 in either field means nothing was restored.
		if (mStart == -1 || mEnd == -1)
		{
			// No cursor position was saved, place it at the end
			start = editText.getText().length();
			end = start;
		}
		else
		{
			start = mStart;
			end = mEnd;
			// These are always reset after the dialog is created
			mStart = -1;
			mEnd = -1;
		}
		Handler handler = new Handler();
		// Posted so the selection is applied after the dialog's pending layout and text setup,
		// which would otherwise override it.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				getEditText().setSelection(start, end);
			}
		});
	}
}
