/*
 * Start screen offering reconnection or sign-up. Connect starts OOBEActivity with force2Reconnect
 * and closes this screen. Become-a-customer opens a link through an ACTION_VIEW intent. Intent
 * extras choose at most one startup message, and onResume and onPause keep a running flag that
 * decides how back is handled.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brametor.android.core.ui.oobe.OOBEActivity;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;

import sa.ixsabex.app2.R;

public class InitActivity extends Activity {
	private Button btnConnect;
	private Button btnBecomeACustomer;
	/**
	 * Read only from the launch intent in onCreate, where it picks the session-timeout dialog.
	 */
	private boolean show_timedout_popup = false;
	private boolean mIsRunning = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_view);
		btnConnect = (Button) findViewById(R.id.btnConnect);
		btnBecomeACustomer = (Button) findViewById(R.id.btnBecomeACustomer);

		final Intent myIntent = getIntent();

		show_timedout_popup = myIntent.getBooleanExtra("show_timedout_popup", false);
		boolean emailChanged = myIntent.getBooleanExtra("email_changed", false);
		boolean initError =  myIntent.getBooleanExtra("INIT_ERROR", false);
		
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), OOBEActivity.class);
				i.putExtra("force2Reconnect", true);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);				
				startActivity(i);
				// Finishing removes this screen, so back from the reconnect flow does not return
				// here.
				finish();
			}

		});

		btnBecomeACustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = getString(R.string.become_a_customer_link);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

		});

		// Checks run in priority order. For example, with show_timedout_popup true and
		// email_changed true, the timeout dialog is skipped. If INIT_ERROR is false, the success
		// toast is shown instead. INIT_ERROR true shows the init error dialog whatever the email
		// extra says.
		if (show_timedout_popup && !emailChanged) {
			DialogUtilities.showParentalCommonDialog(getString(R.string.session_timeout_title), getString(R.string.session_timeout_body), this, false);
		} else if (initError) {
			DialogUtilities.showParentalCommonDialog(getString(R.string.init_error_title), getString(R.string.init_error_content), this, true);
		} else if (emailChanged) {
			ToastUtil.showCustomToast(getApplicationContext(), R.string.account_information_update_success, CustomToast.ToastType.SUCCESS);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		mIsRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunning = false;
	}

	@Override
	public void onBackPressed() {
		// mIsRunning is true only between onResume and onPause. Outside that window the activity
		// is finished directly.
		if(mIsRunning) {
			super.onBackPressed(); // We have to override the method and call our super
		} else {
			// If we have a saved state then we should not call the super method or we will get a state error
			this.finish();
		}
	}
}
