/*
 * Preference row that, on click, builds the EULA dialog through NoticesHelper and shows it.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.util.NoticesHelper;

public class ShowEULAPreference extends Preference {

	public ShowEULAPreference(Context context) {
		super(context);
	}

	public ShowEULAPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowEULAPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onClick() {
		Context context = super.getContext();

		NoticesHelper.createEULADialog(context).show();
		
		super.onClick();
	}
	
	
	
}
