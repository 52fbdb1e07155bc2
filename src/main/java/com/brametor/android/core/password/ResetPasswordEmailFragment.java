package com.brametor.android.core.password;

import com.brametor.android.core.util.ValidationUtilities;

import sa.ixsabex.app2.R;

/**
 * Reset step one: the e-mail address of the account whose password is reset.
 */
public class ResetPasswordEmailFragment extends ResetPasswordStepFragment {

	public ResetPasswordEmailFragment() {
		super(R.layout.reset_password_email, R.id.reset_password_email);
	}

	@Override
	public boolean isForwardOk() {
		return ValidationUtilities.isValidEmailAddress(getValue());
	}
}
