/*
 * Drives the Advanced screen of the More tab, whose entries sync with the servers, clear cached
 * data or reprogram the device. A sync click shows a toast and publishes a refresh event on the
 * shared event bus. Clearing the cache runs on a background task and reports back only if the
 * fragment is still alive. The reprogram entry is shown only when a resource flag allows it and
 * the app is the device app. Its click first asks for confirmation.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.porting.SprintSCRTN;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.UserInitiatedRefreshEvent;

import sa.ixsabex.app2.R;

/**
 * Fragment that represents the "Advanced" options in the More Tab
 */
public class MoreAdvancedFragment extends ItsOnFragment implements View.OnClickListener {

    /**
     * Looked up once at construction, so the global context must be ready before this fragment is
     * created.
     */
    private final EventBus eventBus = ContextSingleton.getContext().getEventService();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setActionBarTitle(R.string.more_tab_advanced);
        return inflater.inflate(R.layout.more_advanced_layout, container, false);    
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // appSelector is not declared here and is inherited; it must be set before getCurrentApp
        // is called below.
        appSelector = getAppSelector();

        View syncWithServersListItem = view.findViewById(R.id.syncWithServersListItem);
        View clearCacheListItem = view.findViewById(R.id.clearCacheListItem);
        View reprogramDeviceListItem = view.findViewById(R.id.reprogramDeviceListItem);
        View reprogramDeviceListDivider = view.findViewById(R.id.reprogramDeviceListDevider);
        
        if (syncWithServersListItem != null) {
            syncWithServersListItem.setOnClickListener(this);
        }
        if (clearCacheListItem != null) {
            clearCacheListItem.setOnClickListener(this);
        }

        // One flag controls both the reprogram entry and its divider.
        boolean enableReprogramDevice = getResources().getBoolean(R.bool.enable_more_options_advance_reprogram_device);
        if (reprogramDeviceListItem != null) {
            reprogramDeviceListItem.setOnClickListener(this);
            reprogramDeviceListItem.setVisibility((enableReprogramDevice ? View.VISIBLE : View.GONE));
        }
        if (reprogramDeviceListDivider != null) {
            reprogramDeviceListDivider.setVisibility((enableReprogramDevice ? View.VISIBLE : View.GONE));
        }
           
        AppType type = appSelector.getCurrentApp();
        // A non-device app hides the entry even when the flag is true, but the divider still
        // follows the flag alone: with the flag true in the control app, the entry is GONE and the
        // divider stays VISIBLE.
        if (reprogramDeviceListItem != null && type != AppType.DEVICE_APP) {
            reprogramDeviceListItem.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.syncWithServersListItem) {
            ToastUtil.showCustomToast(context, R.string.synchronizing_with_servers, CustomToast.ToastType.SUCCESS);
            eventBus.publish(new UserInitiatedRefreshEvent(), false);
        }

        else if (id == R.id.clearCacheListItem) {
            clearCache();
        }

        else if (id == R.id.reprogramDeviceListItem) {
            reprogramPhone();
        }

    }

    /** AsyncTask to clear cache data on the device */
    private class clearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... arg0) {
            // Runs on a worker thread, so clearing the cache does not block the UI.
            ContextSingleton.getContext().getInitializationProvider()
                    .clearCache();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // The task can finish after the fragment is gone; isAlive guards the toast, which uses
            // the fragment's context.
            if (isAlive()) {
                ToastUtil.showCustomToast(context, R.string.clear_history_ok, CustomToast.ToastType.SUCCESS);
            }
        }
    }

    /** Removes cached data from the phone */
    private void clearCache() {
        // A new task is created on each click because an AsyncTask instance can be executed only
        // once.
        clearCacheAsyncTask task = new clearCacheAsyncTask();
        task.execute();
    }

    /**
     * Only the confirm button starts reprogramming, which is handed the host activity.
     */
    protected void reprogramPhone() {
        final Dialog dlg = DialogUtilities.createTwoButtonsDialog(context,
                R.string.help2_reprogram,
                R.string.help2_reprogram_detail,
                R.string.generic_cancel,
                 new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                     }
                 }, R.string.generic_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SprintSCRTN.doSCRTN(getActivity());
                    }
                }
        );
        dlg.show();
    }

    @Override
    public void update() {

    }

}
