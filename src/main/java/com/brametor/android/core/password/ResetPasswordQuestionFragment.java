package com.brametor.android.core.password;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * Reset step two: shows the account's security question (argument ARGUMENT_SECURITY_QUESTION) and
 * takes the answer; a wrong answer is shown as the field's error.
 * The hosting activity must implement IManagePasswordContainer: edits and forward are passed to
 * it by cast.
 */
public class ResetPasswordQuestionFragment extends FixedFragment implements IManagePasswordFragment, TextWatcher {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reset_password_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView question = (TextView) view.findViewById(R.id.reset_password_question);
		Bundle arguments = getArguments();
		question.setText(arguments != null ? arguments.getString("ARGUMENT_SECURITY_QUESTION") : null);
	}

	public TextInputLayout getTextInputLayout(){
		return (TextInputLayout) getView().findViewById(R.id.input_layout_reset_password);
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
		return (EditText) getView().findViewById(R.id.reset_password_answer);
	}

	private String getValue(){
		return getEditText().getText().toString().trim();
	}

	@Override
	public void afterTextChanged(Editable s) {
		((IManagePasswordContainer)getActivity()).updateUI();
		Utilities.removeErrorTextInput(getTextInputLayout());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
