/*
 * Preference row that, when clicked, shows the NoticesHelper network-information dialog using the
 * service of its hosting activity.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;
import com.brametor.android.core.util.NoticesHelper;

public class NetworkInfoPreference extends Preference {

	public NetworkInfoPreference(Context context) {
		super(context);
	}

	public NetworkInfoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkInfoPreference(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The preference must be hosted in an ItsOnPreferenceActivity, or the cast throws
	 * ClassCastException. The dialog is shown before super.onClick runs.
	 */
	@Override
	protected void onClick() {
		IItsOnService service = ((ItsOnPreferenceActivity) super.getContext()).getService();
		NoticesHelper.showNetworkInfo(getContext(), service);
		super.onClick();
	}

}
