package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;
import com.brametor.android.core.ui.update.CheckUpdateService;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fragment that represents the "About" options in the More Tab
 */
public class MoreAboutFragment extends ItsOnFragment implements View.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger(MoreAboutFragment.class);

    private ServiceConnector connector;

    private AppSelector appSelector;

    private Dialog waitingDialog;

    /**
     * Runs as a field initializer, so the global context must already be set up when the fragment
     * is constructed.
     */
    InitializationProvider intializationProvider = ContextSingleton.getContext()
            .getInitializationProvider();

    /*
     * Handler that listens for an unsuccessful initialization attempt, used to dismiss
     * the waiting dialog shown while the account is being terminated
     */
    ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {
        // Private to this handler; it serializes event handling inside it.
        Object lock = new Object();

        @Override
        public void onEventUI(final Event event) {

            synchronized (lock) {
                if (event instanceof InitializationStatusEvent) {
                    InitializationStatusEvent statusEvent = (InitializationStatusEvent) event;

                    // Only a failed bootstrap closes the dialog; every other status is ignored.
                    if (statusEvent.getStatus() == InitializationStatus.INIT_BOOTSTRAP_FAILED) {
                        /* The operation is complete; if we're showing a dialog, dismiss it */
                        showWaitingDialog(false);
                    }

                }

            }
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // waitingDialog is assigned only after subscribing in showWaitingDialog(true), so a
        // non-null dialog marks that a subscription was made and must be removed before teardown.
        if (waitingDialog != null) {
            intializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        setActionBarTitle(R.string.more_tab_about);
        return inflater.inflate(R.layout.more_about_layout, container, false);

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both fields must be set before getSoftwareVersion below, which reads them.
        connector = getConnector();
        appSelector = getAppSelector();

        // The six clickable entries all share this fragment's onClick; any that the layout lacks
        // are skipped.
        List<Integer> listViewIds = Arrays.asList(
            R.id.checkForUpdatesListItem,
            R.id.tenantWebsiteListItem,
            R.id.termsOfServiceListItem,
            R.id.endUserLicenseAgreementListItem,
            R.id.copyrightNoticesListItem,
            R.id.patentNoticesListItem);

        for (Integer viewId : listViewIds) {
            View listViewEntry = getView().findViewById(viewId);
            if (listViewEntry != null)
                listViewEntry.setOnClickListener(this);
        }

        getSoftwareVersion();

        AppType type = appSelector.getCurrentApp();
        // Checking for updates is offered only in the device app, so the entry and its divider are
        // hidden for every other type.
        if (type != AppType.DEVICE_APP) {
            if (getView().findViewById(R.id.checkForUpdatesListItem) != null)
                getView().findViewById(R.id.checkForUpdatesListItem).setVisibility(View.GONE);
            if (getView().findViewById(R.id.dividerSoftwareUpdate) != null)
                getView().findViewById(R.id.dividerSoftwareUpdate).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatch is by view id; a click from any id not listed here does nothing.
        int id = v.getId();
        if (id == R.id.checkForUpdatesListItem) {
            // launch the update service
            Intent updateIntent = new Intent();
            updateIntent.setClass(getActivity(), CheckUpdateService.class);
            context.startService(updateIntent);

        } else if (id == R.id.tenantWebsiteListItem) {

            String websiteUri = context.getString(R.string.help_link_website);
            // An empty link string means no website is configured, so the click is ignored; when
            // the launch helper reports failure an error toast is shown instead.
            if (!TextUtils.isEmpty(websiteUri)) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(websiteUri));
                if (!LaunchAppUtils.safelyStartActivity(getActivity(), webIntent))
                    ToastUtil.showCustomToast(context, R.string.error_launching_browser,
                            CustomToast.ToastType.ERROR, 0);
            }

        } else if (id == R.id.termsOfServiceListItem) {

            showTOS();

        } else if (id == R.id.endUserLicenseAgreementListItem) {

            NoticesHelper.createEULADialog(context).show();

        } else if (id == R.id.copyrightNoticesListItem) {

            NoticesHelper.createCopyrightDialog(context).show();

        } else if (id == R.id.patentNoticesListItem) {

            NoticesHelper.createPatentDialog(context).show();

        }
    }

    /**
     * Load the correct version information depending on which app is running
     */
    private void getSoftwareVersion() {
        // Starts empty, so an app type matching none of the branches below sets the text to blank.
        String summaryText = "";
        AppType type = appSelector.getCurrentApp();
        // Without a connector the host activity's connector is tried; otherwise the method returns
        // early for every app type, leaving the text as laid out.
        if (connector == null) {
            if (context instanceof ItsOnPreferenceActivity) {
                ItsOnPreferenceActivity cont = (ItsOnPreferenceActivity) context;
                connector = cont.getConnector();
            } else {
                LOG.error("Could not get connector. This preference will not work properly");
                return;
            }
        }
        // Control and lite apps show the label and version joined by a space, e.g. a version of
        // 5.0 gives the app_version text followed by " 5.0".
        if (type == AppType.CONTROL_APP || type == AppType.LITE_APP) {
            String version = ConfigHelper.getVersion(context);
            summaryText = context.getString(R.string.app_version) + " " + version;
        } else if (type == AppType.DEVICE_APP) {
            String clientVersion = ConfigHelper.getVersion(context);
            String clientBuildId = ConfigHelper.getBuildNumber(context);
            String clientBuildConfig = ConfigHelper.getBuildConfiguration(context);
            // The device app shows client version, build number and build configuration through a
            // three-argument format string.
            summaryText = context.getString(R.string.app_client_version, clientVersion,
                    clientBuildId, clientBuildConfig);
            // The service line is appended on a new line only when a connector is available.
            if (connector != null) {
                String serviceVersion = connector.getVersion();
                String serviceBuildId = connector.getBuildNumber();
                String serviceBuildConfig = connector.getBuildConfiguration();
                summaryText += "\n"
                        + context.getString(R.string.app_service_version, serviceVersion,
                                serviceBuildId, serviceBuildConfig);
            }
        }
        // Lookups through getView() assume the view exists, which holds once onViewCreated has
        // run.
        if (getView().findViewById(R.id.softwareVersionTextview) != null) {
            TextView replaceable = ((TextView) getView().findViewById(R.id.softwareVersionTextview));
            replaceable.setText(summaryText);
        }
    }

    /**
     * Does nothing when the fragment has no context. Showing subscribes before creating the
     * dialog; hiding unsubscribes and cancels, and only when a dialog was created.
     */
    private void showWaitingDialog(final boolean show) {
        Context context = getContext();
        if (context != null) {
            if (show) {
                intializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);

                waitingDialog = DialogUtilities.createProgressDialog(context, R.string.remove_itson_service_progress_dialog_title,
                        R.string.remove_itson_service_progress_dialog_body);
                waitingDialog.show();
                // Lets the user dismiss the dialog with back while termination is still pending.
                waitingDialog.setCancelable(true);
            } else {
                if (waitingDialog != null) {
                    intializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
                    waitingDialog.cancel();
                }
            }
        }
    }

    /**
     * Requests termination of the account
     */

    private void terminateAccount() {
        // The waiting dialog is shown before the request is made, so a failure reported through
        // the callback finds it set and can close it.
        AccountServiceProvider accountServiceProvider = ContextSingleton.getContext()
                .getAccountServiceProvider();
        showWaitingDialog(true);
        accountServiceProvider.terminateAccount(new CallbackHandler<Object>() {

            @Override
            public void onFailure(final ClientError clientError) {
                // account termination failed
                showWaitingDialog(false);
            }

            @Override
            public void onSuccess(final Object object) {
                // account termination succeeded; the waiting dialog stays on screen
            }

        });
    }

    /** Show the TOS for the tenant */
    private void showTOS() {
        final Context context = MoreAboutFragment.super.getContext();
        final View tosView = NoticesHelper.getTOSView(context);
        final DialogUtilities.TwoButtonsContainerDialog tosDialog = new DialogUtilities.TwoButtonsContainerDialog(context);
        // The first button uses the "previous" label and opens the decline confirmation; the
        // second uses the "next" label and has no listener.
        tosDialog.initializeView(0, tosView, R.string.oobe_eula_previous, new DoNotDeclineDialogHandler(context), R.string.oobe_eula_next, null);
        // When the resource flag is false, button 0 is removed, so no decline path can be reached
        // from this dialog.
        if (!context.getResources().getBoolean(R.bool.enable_decline_button_on_tos_screen)) {
            tosDialog.removeButton(0);
        }
        tosDialog.removeHeader();
        tosDialog.show();
    }

    @Override
    public void update() {

    }

    /**
     * Confirms a decline of the terms: choosing to leave requests account termination, and
     * choosing to stay shows the terms dialog again through showTOS.
     */
    private class DoNotDeclineDialogHandler implements DialogInterface.OnClickListener {

        private final Context dialogContext;

        /**
         * Keeps the context of the dialog that created it, so the confirmation opens in that same
         * context.
         */
        DoNotDeclineDialogHandler(final Context dialogContext) {
            this.dialogContext = dialogContext;
        }

        @Override
        public void onClick(final DialogInterface arg0, final int arg1) {
            final Dialog confirmRemoval = DialogUtilities.createTwoButtonsDialog(dialogContext,
                    R.string.decline_tos_title,
                    R.string.decline_tos_body,
                    R.string.confirm_leave_service,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            terminateAccount();
                        }
                    },
                    R.string.confirm_donot_leave_service,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            showTOS();
                        }
                    }
            );
            confirmRemoval.show();
        }
    }
}
