/*
 * Tapping the preference opens an SMS composer addressed to the customer service number from
 * resources, with a fixed message body already filled in.
 */
package com.brametor.android.core.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import sa.ixsabex.app2.R;

public class TextCSPreference extends Preference {

    public TextCSPreference(Context context) {
        super(context);
    }

    public TextCSPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCSPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onClick() {

        // ACTION_SENDTO with an smsto URI targets messaging apps, and sms_body is the extra those
        // apps read for the draft text.
        Uri uri = Uri.parse("smsto:" + super.getContext().getString(R.string.cs_phone_number));
        Intent intentSmsSend = new Intent(Intent.ACTION_SENDTO, uri);
        intentSmsSend.putExtra("sms_body", "Having trouble with SampleApp");
        // If no app handles the intent, the exception is swallowed and the click still reaches the
        // base class.
        try {
            super.getContext().startActivity(intentSmsSend);
        } catch (ActivityNotFoundException e) {
            // No app on this device can send SMS.
        }

        super.onClick();
    }

}
