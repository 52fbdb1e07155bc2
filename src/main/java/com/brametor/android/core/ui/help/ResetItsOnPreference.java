/*
 * Preference row that opens a reset confirmation dialog with No and OK buttons. The OK button is
 * bound to confirmListener, the No button to an inline handler.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.util.DialogUtilities;

import sa.ixsabex.app2.R;

public class ResetItsOnPreference extends Preference {

	public ResetItsOnPreference(Context context) {
		super(context);
	}

	public ResetItsOnPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResetItsOnPreference(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onClick() {
		// The preference's own context is used to build the dialog.
		final Context context = super.getContext();

		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		final Dialog dialog = DialogUtilities.createTwoButtonsDialog(context, R.string.reset_preference_title, R.string.reset_confirm, R.string.generic_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				},
				R.string.generic_ok, confirmListener
		);

		dialog.show();

		// Runs right after show, without waiting for the user's answer, because Dialog.show does
		// not block.
		super.onClick();
	}

}
