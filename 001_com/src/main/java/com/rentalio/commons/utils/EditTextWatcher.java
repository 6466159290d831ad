/*
 * Adapts the platform TextWatcher to a single callback that is told which EditText changed and its
 * full new text; the before and after hooks do nothing.
 */
package com.rentalio.commons.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {

	public interface OnTextChangedListener {
		void onTextChanged(EditText editText, String newValue);
	}

	private final EditText editText;
	private final OnTextChangedListener listener;

	public EditTextWatcher(EditText editText, OnTextChangedListener listener) {
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Passes the whole current text, not only the changed range given by start, before and
		// count.
		listener.onTextChanged(editText, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
