/*
 * Preference row that, on click, asks its hosting ItsOnPreferenceActivity to show the patent
 * dialog.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;

public class ShowPatentPreference extends Preference {

	public ShowPatentPreference(Context context) {
		super(context);
	}

	public ShowPatentPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowPatentPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The cast throws ClassCastException if the preference lives in any other context type. The
	 * dialog request comes before super.onClick.
	 */
	@Override
	protected void onClick() {
		((ItsOnPreferenceActivity) getContext()).showPatentDialog();
		super.onClick();
	}
}
