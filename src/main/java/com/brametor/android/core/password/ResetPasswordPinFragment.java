package com.brametor.android.core.password;

import sa.ixsabex.app2.R;

/**
 * Reset step three: the PIN sent to the account's e-mail address. It is not checked here but sent
 * with the new password.
 */
public class ResetPasswordPinFragment extends ResetPasswordStepFragment {

	public ResetPasswordPinFragment() {
		super(R.layout.reset_password_security_pin, R.id.reset_password_pin);
	}
}
