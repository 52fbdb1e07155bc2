package com.brametor.android.core.ui.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brametor.android.core.util.LaunchAppUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shown instead of the app when the start finds a mandatory update: start-up stays halted, and the
 * only way on is the store page of this app. It is a plain activity, not an ItsOnActivity, because
 * ItsOnActivity itself sends every start here while the update is pending.
 */
public class MandatoryUpdateActivity extends AppCompatActivity {

	private static final Logger LOG = LoggerFactory.getLogger(MandatoryUpdateActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandatory_update);

		findViewById(R.id.updatePlaystore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage();
			}
		});
	}

	/**
	 * Opens this app's page in the store app, or in the browser when no store app is installed.
	 */
	private void openStorePage() {
		String packageName = getPackageName();
		LOG.info("Opening store page for mandatory update of {}", packageName);
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (!LaunchAppUtils.safelyStartActivity(this, storeIntent)) {
			LaunchAppUtils.safelyLaunchExternalUrl(this, "https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	@Override
	public void onBackPressed() {
		// Nothing else of the app may run until it is updated, so leaving this screen leaves the
		// app.
		finishAffinity();
	}
}
