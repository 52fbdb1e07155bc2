package com.brametor.android.core.ui.help;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;

public class ShowCopyrightPreference extends Preference {

	public ShowCopyrightPreference(Context context) {
		super(context);
	}

	public ShowCopyrightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowCopyrightPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The cast throws ClassCastException if the preference lives in any other context type. The
	 * dialog request comes before super.onClick.
	 */
	@Override
	protected void onClick() {
		((ItsOnPreferenceActivity) getContext()).showCopyrightDialog();
		super.onClick();
	}
}
