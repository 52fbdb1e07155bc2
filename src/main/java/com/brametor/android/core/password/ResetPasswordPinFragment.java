package com.brametor.android.core.password;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import sa.ixsabex.app2.R;

/**
 * Reset step three: the PIN sent to the account's e-mail address. It is not checked here but sent
 * with the new password.
 * The hosting activity must implement IManagePasswordContainer: edits and forward are passed to
 * it by cast.
 */
public class ResetPasswordPinFragment extends FixedFragment implements IManagePasswordFragment, TextWatcher {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reset_password_security_pin, container, false);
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
		return (EditText) getView().findViewById(R.id.reset_password_pin);
	}

	private String getValue(){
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
