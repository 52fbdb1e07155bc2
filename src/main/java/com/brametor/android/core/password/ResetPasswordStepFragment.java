package com.brametor.android.core.password;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A step of the password reset: one text field. The hosting activity must implement
 * IManagePasswordContainer: edits and forward are passed to it by cast.
 */
abstract class ResetPasswordStepFragment extends FixedFragment implements IManagePasswordFragment, TextWatcher {

	private final int layoutId;
	private final int editTextId;

	ResetPasswordStepFragment(int layoutId, int editTextId) {
		this.layoutId = layoutId;
		this.editTextId = editTextId;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onForward() {
		((IManagePasswordContainer)getActivity()).onForward(getValue());
	}

	@Override
	public boolean isForwardOk() {
		return getValue().length() > 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		getEditText().requestFocus();
		// Added on resume and removed on pause, so edits are reported only while the fragment is
		// in front.
		getEditText().addTextChangedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getEditText().removeTextChangedListener(this);
	}

	public EditText getEditText(){
		return (EditText) getView().findViewById(editTextId);
	}

	protected String getValue(){
		return getEditText().getText().toString().trim();
	}

	@Override
	public void afterTextChanged(Editable s) {
		((IManagePasswordContainer)getActivity()).updateUI();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
