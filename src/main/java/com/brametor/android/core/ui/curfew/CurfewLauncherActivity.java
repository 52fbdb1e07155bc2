/*
 * Shows a grid of shortcuts that stay launchable while a curfew restricts apps, and starts the
 * chosen one through Utilities.launchActivity. Each resume or new intent calls update, which
 * reloads the shortcuts from mConnector. If the curfew status is null or apps are not restricted,
 * it disables this activity component and finishes. The back key is swallowed so the screen cannot
 * be left that way.
 */
package com.brametor.android.core.ui.curfew;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableCurfewStatus;
import com.brametor.android.api.ParcelableShortcut;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ShortcutAdapter;
import com.brametor.android.core.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CurfewLauncherActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(CurfewLauncherActivity.class);

    TextView emptyView;
    ShortcutAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        update();
    }

    @Override
    public void onPause() {
        LOG.debug("onPause");
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("onCreate");

        setContentView(R.layout.free_stuff);

        // mConnector is inherited from ItsOnActivity; the adapter also uses it, and update reads
        // the curfew status and shortcuts through it.
        mAdapter = new ShortcutAdapter(this, mConnector, true);
        GridView grid = findViewById(R.id.free_grid);
        grid.setAdapter(mAdapter);

        emptyView = findViewById(R.id.free_empty);
        // The grid shows this text view whenever the adapter has no items.
        grid.setEmptyView(emptyView);

        String emptyString = getString(R.string.free_empty);
        emptyView.setText(emptyString);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParcelableShortcut shortcut = mAdapter.getItem(position);
                Utilities.launchActivity(CurfewLauncherActivity.this, shortcut);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        update();
    }

    /**
     * Does nothing when mConnector is null, so the grid keeps its current items until a later
     * resume or new intent.
     */
    @Override
    public void update() {
        // Reload the UI to get any changes
        if (mConnector != null) {
            ParcelableCurfewStatus status = mConnector.getCurfewStatus();
            if (status != null && status.isRestrictApps()) {
                // Adds the fresh shortcuts after the old ones, then removes the old count from the
                // front. Example: 3 old and 5 new items give 8, and removing item 0 three times
                // leaves the 5 new ones in order.
                int existingAdapterItems = mAdapter.getCount();
                // add the new items
                for(ParcelableShortcut newList: mConnector.getCurfewShortcuts()) {
                    mAdapter.add(newList);
                }
                // and now remove all old items
                for (int i = 0; i < existingAdapterItems; i++) {
                    ParcelableShortcut oldItem;
                    oldItem = mAdapter.getItem(0);
                    mAdapter.remove(oldItem);
                }
            } else {
                // Apps aren't restricted, disable this activity
                PackageManager pm = getPackageManager();
                ComponentName cn = new ComponentName(getApplicationContext(), CurfewLauncherActivity.class);

                // Disables this activity's component without killing the app process; it stays
                // disabled until something enables it again.
                pm.setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignore the back key in curfew mode
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the activity is not closed by it.
            return true; // we consumed the event
        }

        return super.onKeyDown(keyCode, event);
    }

}
