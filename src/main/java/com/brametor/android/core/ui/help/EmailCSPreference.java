/*
 * Preference entry that opens a send intent addressed to the customer service address in
 * R.string.cs_email_address, falling back to only the base Preference click handling when no app
 * can take the intent.
 */
package com.brametor.android.core.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import sa.ixsabex.app2.R;

public class EmailCSPreference extends Preference {

	public EmailCSPreference(Context context) {
		super(context);
	}

	public EmailCSPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailCSPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onClick() {
		// EXTRA_EMAIL expects an array of addresses; here it holds the single address.
		String[] recipients = new String[] { super.getContext().getString(R.string.cs_email_address) };

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		emailIntent.setType("text/plain");
		try {
			super.getContext().startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			// No app can handle the intent; nothing to open.
		}
		
		// Runs after the send attempt in both the success case and the no-app case.
		super.onClick();
	}

}
