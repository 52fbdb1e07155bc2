/*
 * Hosts the SIM selection dialog. It reads the entry list and MDN from the launching intent and
 * finishes at once when fewer than two entries arrive. Otherwise it shows a SimSelectFragment with
 * the device's dialog theme.
 */
package com.brametor.android.core.eligibility;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimSelectActivity  extends Activity {
    private static final Logger LOG =
            LoggerFactory.getLogger(SimSelectActivity.class);

    FragmentManager fm;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
        context = this;

        Intent intent = getIntent();

        ArrayList<String> imsis = intent.getStringArrayListExtra("EXTRA_SIMS");

        if (imsis == null || imsis.size() < 2) {
            LOG.error("No sim to pick from?");
            finish();
            return;
        }

        String mdn = intent.getStringExtra("EXTRA_MDN");

        LOG.debug("IDS {}", imsis);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTheme(android.R.style.Theme_DeviceDefault_Dialog);
        // After recreation the FragmentManager restores the fragment already shown, so a new one
        // is added only on first creation; this avoids a second dialog.
        if (savedInstanceState == null) {
            SimSelectFragment newFragment = SimSelectFragment.newInstance(imsis, mdn);
            newFragment.show(fm, "Smart Services downloading dialog");
        }
    }

}
