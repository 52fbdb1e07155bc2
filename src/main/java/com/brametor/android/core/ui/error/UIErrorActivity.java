/*
 * Shows a dialog-style screen for one error carried in the launching intent's extras, and picks
 * its title, message and buttons from the error type. onCreate reads the error through
 * UIErrorHelper, and falls back to UNKNOWN with no message when none is present. Permission-type
 * errors show a sign-in button; after a successful sign-in it starts the activity whose class name
 * travels in the error's first argument. The close button returns to the dashboard for permission
 * and fetch errors. finishIfInvalid runs at creation, on resume and on update, and closes a
 * permission error once the account can manage and has signed in recently.
 */
package com.brametor.android.core.ui.error;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brametor.android.api.ParcelableError;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.util.DialogUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class UIErrorActivity extends ItsOnActivity {

	private static final Logger LOG = LoggerFactory
			.getLogger(UIErrorActivity.class);

	/**
	 * Error type taken from the intent in onCreate. It stays UNKNOWN when the intent carries no
	 * error, and finishIfInvalid reads it later.
	 */
	private ParcelableError.Type pError;

	public UIErrorActivity() {
		super();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setHeaderTitle(int resId) {
		TextView tvHeader = (TextView) findViewById(R.id.dialog_title);
		tvHeader.setText(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Portrait everywhere except on API 26, where the orientation is left unspecified
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.uierror_activity);
		Intent intent = getIntent();
		final String classNameStr;
		String messageStr = null;
		ParcelableError error;

		// Default set before parsing, so a missing extra leaves the generic title and a null
		// message.
		pError = ParcelableError.Type.UNKNOWN;
		if ((intent.getExtras() != null)
				&& ((error = UIErrorHelper.extractParcelableError(intent)) != null)) {
			// For permission errors, this first argument also serves as the fully qualified class
			// name that is reopened after a successful sign-in.
			classNameStr = error.getArg1();
			messageStr = UIErrorHelper.getErrorString(this, error);
			pError = error.getType();
		}
		else {
			classNameStr = null;
		}

		if((pError == ParcelableError.Type.NOT_SIGNED_IN) || (pError == ParcelableError.Type.NO_MANAGE_PERMISSIONS)) {
				setHeaderTitle(R.string.error_login_title);
		} else {
			setHeaderTitle(R.string.error_title);
		}

		LOG.debug("UI error " + messageStr + " pError " + pError);
		TextView messageTV = (TextView) findViewById(R.id.uierror_caption1);
		messageTV.setText(messageStr);
		DialogUtilities.setGravityTextView(messageTV);

		View button = findViewById(R.id.uierror_close_button);
		// Final snapshot of the type, captured by the close listener below.
		final ParcelableError.Type perror = pError;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: NOT_SIGNED_IN or FETCH_SPG_FAILED bring the dashboard to the top of a
				// new task before this screen closes, while INVALID_ZIP_CODE just closes.
				if (isPermissionsError(perror) || isFetchError(perror)) {
					Intent intent = new Intent(UIErrorActivity.this,
							MainDashboardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				finish();
			}
		});

		final View signin = findViewById(R.id.uierror_signin_button);
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOG.debug("Requesting sign in");
				// Shows progress and disables the button, so no further tap can start another
				// sign-in while one is pending.
				findViewById(R.id.signin_progress).setVisibility(View.VISIBLE);
				signin.setEnabled(false);
				UIErrorActivity.this.doSignIn(new AuthHandler() {

					@Override
					public void onSuccess() {
						if (classNameStr != null) {
							// Any failure to load or start the named class is swallowed, and the
							// screen still finishes below.
							try {

								Class<?> launchClass = Class
										.forName(classNameStr);
								Intent intent = new Intent(
										UIErrorActivity.this, launchClass);
								startActivity(intent);
							} catch (Exception e) {
								// Ignore
							}
						}
						finish();
					}

					@Override
					public void onFailure() {
						finish();
					}
				});
			}
		});

		// Sign-in is offered only for the four types listed in isPermissionsError.
		if (isPermissionsError(pError)) {
			signin.setVisibility(View.VISIBLE);
		} else {
			signin.setVisibility(View.GONE);
		}
		// Checked once at creation, so a permission error that is already resolved closes at once.
		finishIfInvalid();

	}

	private boolean isPermissionsError(final ParcelableError.Type perror) {
		return ((perror == ParcelableError.Type.NO_PURCHASE_PERMISSIONS_CANNOT_PURCHASE)
				|| (perror == ParcelableError.Type.NO_MANAGE_PERMISSIONS)
				|| (perror == ParcelableError.Type.NO_ASSIGN_PERMISSIONS) || (perror == ParcelableError.Type.NOT_SIGNED_IN));
	}

	private boolean isFetchError(final ParcelableError.Type perror) {
		return ((perror == ParcelableError.Type.FETCH_ACCOUNT_INFO_FAILED)
				|| (perror == ParcelableError.Type.FETCH_SPG_FAILED));
	}


	@Override
	public void onResume() {
		finishIfInvalid();
		super.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only permission errors are closed automatically, and only when the account both can manage
	 * and has signed in recently. Other errors stay until the user closes them.
	 */
	private void finishIfInvalid() {
		if (isPermissionsError(pError)) {
			boolean isCanManage = accountServiceProvider.isCanManage();
			boolean mustSignin = accountServiceProvider.isSignedInRecently();
			if (isCanManage && mustSignin) {
				LOG.debug("Invalid: Finishing");
				finish();
			}
		}
	}

	@Override
	public void update() {
		finishIfInvalid();
	}

}
