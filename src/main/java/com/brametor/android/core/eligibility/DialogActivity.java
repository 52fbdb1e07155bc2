package com.brametor.android.core.eligibility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;

import com.brametor.android.core.common.R;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;

/**
 * Shows one dialog chosen by the DT_ACTION extra. The activity finishes only from that dialog's
 * button.
 */
public class DialogActivity extends Activity {

    Context context;
    FragmentManager fm;
    int action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
        context = this;
        Intent startingIntent = getIntent();
        // Defaults to -1 when the extra is missing. That matches no case, so the default branch
        // below handles it.
        action = startingIntent.getIntExtra("DT_ACTION", -1);

        // requestWindowFeature must run before any content is added, so it comes before the
        // fragment is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_DeviceDefault_Dialog);

        if (savedInstanceState == null) {
            DialogFragment downloadingDialogFragment = new DownloadingDialogFragment();
            downloadingDialogFragment.show(fm, "Smart Services downloading dialog");
        }
    }

    // static: Android instantiates a fragment by reflection, which an inner class prevents (show() refuses it)
    public static class DownloadingDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            String title;
            String bodyText;
            String buttonText;
            final int action = ((DialogActivity) getActivity()).action;

            // action is read from the activity. Only DT_REBOOT changes what the button
            // does, and the case order has no effect.
            switch (action) {
                // Unknown -- eligibility state is unknown
                case BootstrapperConstants.DT_UNKNOWN:
                    title = getString(R.string.dt_title_unknown);
                    bodyText = getString(R.string.dt_body_unknown);
                    buttonText = getString(R.string.ok);
                    break;

                // Operator ineligible -- indicates operator is ineligible
                case BootstrapperConstants.DT_OPERATOR_INELIGIBLE:
                    title = getString(R.string.dt_title_operator_ineligible);
                    bodyText = getString(R.string.dt_body_operator_ineligible);
                    buttonText = getString(R.string.ok);
                    break;

                // Subscriber Ineligible -- indicates subscriber is ineligible
                case BootstrapperConstants.DT_SUBSCRIBER_INELIGIBLE:
                    title = getString(R.string.dt_title_subscriber_ineligible);
                    bodyText = getString(R.string.dt_body_subscriber_ineligible);
                    buttonText = getString(R.string.ok);
                    break;

                // Error
                case BootstrapperConstants.DT_ERROR:
                    title = getString(R.string.dt_title_error);
                    bodyText = getString(R.string.dt_body_error);
                    buttonText = getString(R.string.ok);
                    break;

                // Device Ineligible -- indicates the device is ineligible
                case BootstrapperConstants.DT_DEVICE_ERROR:
                    title = getString(R.string.dt_title_device_error);
                    bodyText = getString(R.string.dt_body_device_error);
                    buttonText = getString(R.string.ok);
                    break;
                // Permission error
                case BootstrapperConstants.DT_PERM_ERROR:
                    title = getString(R.string.dt_title_perm_error);
                    bodyText = getString(R.string.dt_body_perm_error);
                    buttonText = getString(R.string.ok);
                    break;

                // REBOOT -- indicates the device should reboot
                case BootstrapperConstants.DT_REBOOT:
                    title = getString(R.string.dt_title_reboot);
                    bodyText = getString(R.string.dt_body_reboot);
                    buttonText = getString(R.string.dt_button_restart);
                    break;

                // disk is full -- indicates lack of space
                case BootstrapperConstants.DT_INSUFFICIENT_DISK_SPACE:
                    title = getString(R.string.upd_disk_full);
                    bodyText = getString(R.string.ota_insufficient_space);
                    buttonText = getString(R.string.ok);
                    break;

                // any other action
                default:
                    title = "";
                    bodyText = "";
                    buttonText = getString(R.string.ok);
            }

            // Set alert dialog message and title, specify 'not cancelable' and add the positive button
            // for text displayed and code to execute after a click.
            builder.setMessage(bodyText).setTitle(title).setCancelable(false).setPositiveButton(buttonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // user clicked the OK button
                        try {
                            // reboot needs the system REBOOT permission. If it throws, the catch
                            // still finishes the activity, and finish is reached only if reboot
                            // returns.
                            if (action == BootstrapperConstants.DT_REBOOT) {
                                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                                pm.reboot("Install Smart Services.");
                            }
                            getActivity().finish();
                        } catch (Exception exc) {
                            getActivity().finish();
                        }
                    }
                }
            );



            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // With setCancelable(false) and the key listener below, only the positive button
            // closes the dialog.
            alert.setCanceledOnTouchOutside(false);
            // Consume all key events so the dialog cannot be dismissed
            alert.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                }
            );

            return alert;
        }

    }
}
