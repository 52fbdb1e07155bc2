package com.brametor.android.core.password;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * Reset step two: shows the account's security question (argument ARGUMENT_SECURITY_QUESTION) and
 * takes the answer; a wrong answer is shown as the field's error.
 */
public class ResetPasswordQuestionFragment extends ResetPasswordStepFragment {

	public ResetPasswordQuestionFragment() {
		super(R.layout.reset_password_question, R.id.reset_password_answer);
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
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		Utilities.removeErrorTextInput(getTextInputLayout());
	}
}
