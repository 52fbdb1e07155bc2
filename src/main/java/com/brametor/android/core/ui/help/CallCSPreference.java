/*
 * Preference that, on click, opens the phone dialer with the customer service number from string
 * resources and then runs the base Preference click handling.
 */
package com.brametor.android.core.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import sa.ixsabex.app2.R;

public class CallCSPreference extends Preference {

	public CallCSPreference(Context context) {
		super(context);
	}

	public CallCSPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallCSPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 @Override
     protected void onClick() {
		 
		 // The number is read on each click and given the tel: scheme; ACTION_DIAL only fills in
		 // the dialer and places no call.
		 String uri = super.getContext().getString(R.string.cs_phone_number);
		 // Open the dialer with the customer service number
		 Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + uri));
		 try {
			 super.getContext().startActivity(i);
		 } catch (ActivityNotFoundException e) {
			 // No dialer on this device.
		 }
		 
         super.onClick();
	 }

}
