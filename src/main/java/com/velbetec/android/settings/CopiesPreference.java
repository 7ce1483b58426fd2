/*
 * An edit-text preference for the number of copies whose OK button stays enabled only while the
 * text is a valid count. Validity is checked when the dialog opens and after each edit. On OK the
 * text is rewritten in plain form before the base class stores it.
 */
package com.velbetec.android.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CopiesPreference
	extends CursorAtEndEditTextPreference
	implements TextWatcher
{
	/**
	 * Matches the whole string: any leading zeros, then a number from 1 to 99. So "007" and "42"
	 * pass, while "0", "100" and "" fail.
	 */
	private static final String REGEX_VALID_COPIES = "0*([1-9]|[1-9][0-9])";

	public CopiesPreference(Context context)
	{
		super(context);
	}

	public CopiesPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CopiesPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView()
	{
		View view = super.onCreateDialogView();
		// Registered on each dialog view creation so every edit rechecks validity through
		// afterTextChanged.
		getEditText().addTextChangedListener(this);
		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		validateDialogCopiesString();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			// Normalise the number of copies entered in the edit text
			EditText edit = getEditText();
			String oldCopies = edit.getEditableText().toString();
			String normalisedCopies = normaliseCopiesNumber(oldCopies);
			// Runs before super.onClick so the base class persists the normalised text, e.g. "007"
			// becomes "7". Only valid text reaches this point, since OK is disabled otherwise.
			if (oldCopies != null && !oldCopies.equals(normalisedCopies))
			{
				edit.setText(normalisedCopies);
			}
		}

		super.onClick(dialog, which);
	}

	@Override
	protected void showDialog(Bundle state)
	{
		super.showDialog(state);
		// Checked after the base class shows the dialog, because the OK button exists only then;
		// an invalid starting value opens with OK disabled.
		validateDialogCopiesString();
	}

	static boolean isCopiesStringValid(String copies)
	{
		if (copies == null)
			return false;
		return copies.matches(REGEX_VALID_COPIES);
	}

	static String normaliseCopiesNumber(String copies)
	{
		if (!isCopiesStringValid(copies)) {
			throw new IllegalArgumentException("Invalid number-of-copies string");
		}
		// Parsing drops the leading zeros, e.g. "0042" gives 42.
		return String.valueOf(Integer.parseInt(copies));
	}

	/**
	 * Enables the positive button only while the entered copies string is valid.
	 * Does nothing if the pref displays no dialog.
	 */
	private void validateDialogCopiesString()
	{
		EditText edit = getEditText();
		if (edit == null) return;
		final Dialog dialog = getDialog();
		if (dialog instanceof AlertDialog)
		{
			final boolean copiesStringValid =
				isCopiesStringValid(edit.getEditableText().toString());

			final AlertDialog alDialog = (AlertDialog) dialog;
			final Button posButton =
				alDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			posButton.setEnabled(copiesStringValid);
		}
	}
}
