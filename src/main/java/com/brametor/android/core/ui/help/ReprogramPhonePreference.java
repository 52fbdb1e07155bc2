/*
 * Preference row that asks the user to confirm reprogramming the phone. On confirm it runs
 * SprintSCRTN.doSCRTN with the context it was built with.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.ui.porting.SprintSCRTN;
import com.brametor.android.core.util.DialogUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ReprogramPhonePreference extends Preference {
	private static final Logger LOG = LoggerFactory.getLogger(ReprogramPhonePreference.class);

	/**
	 * Set by every constructor. It builds the dialog and is handed to doSCRTN from the confirm
	 * handler.
	 */
	Context context;

	public ReprogramPhonePreference(Context context) {
		super(context);
        this.context = context;
	}

    public ReprogramPhonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ReprogramPhonePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The cancel handler has no action of its own. Unlike the other help preferences, this
     * override does not call super.onClick.
     */
    @Override
    protected void onClick() {
		Dialog dialog = DialogUtilities.createTwoButtonsDialog(context, R.string.help2_reprogram, R.string.help2_reprogram_detail,
				R.string.generic_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, R.string.generic_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SprintSCRTN.doSCRTN(context);
					}
				}
		);
		dialog.show();
	}

}
