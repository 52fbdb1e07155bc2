package com.brametor.android.core.ui.catalog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.account.AddCreditCardWebviewActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Builds the payment dialogs of the purchase flow and routes credit card changes through account
 * authentication.
 */
public class PaymentDialogs {
    private static final Logger LOG = LoggerFactory.getLogger(PaymentDialogs.class);

    /**
     * Launch the CC edit activity only after authenticating with the user first
     * 
     * @param dialogToDismissOnFailure
     *            the dialog dismissed when authentication fails
     * @param activity
     *            the calling activity
     * @param requestCode
     *            the request code
     */
    static void launchCreditcardEdit(final DialogInterface dialogToDismissOnFailure,
            final ItsOnActivity activity, final int requestCode, String operation) {
        // The card page opens only after authentication succeeds. startActivityForResult returns
        // requestCode to the calling activity.
        ItsOnActivity.AuthHandler authHandler = new ItsOnActivity.AuthHandler() {
            @Override
            public void onSuccess() {
                LOG.debug("Login ok, launching CC edit activity");
                Intent intent = new Intent(activity, AddCreditCardWebviewActivity.class);
                
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailure() {
                LOG.debug("Login fail");
                // Only the passed dialog is dismissed on failure; no card activity starts.
                dialogToDismissOnFailure.dismiss();
            }
        };

        // Request authentication
        activity.requestAuthentication(authHandler, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
    }

    /**
     * Create a "You have no payment methods" dialog
     * 
     * @param activity
     *            the calling activity
     * @param requestCode
     *            the request code
     * 
     * @return the dialog
     */
    public static Dialog createNoPaymentMethodDialog(final ItsOnActivity activity, final int requestCode) {
        return DialogUtilities.createTwoButtonsDialog(activity, R.string.payment_methods_empty,
            R.string.payment_methods_empty_detail, R.string.generic_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            }, R.string.payment_methods_add_cc,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without a network, shows the connection error dialog and skips
                    // authentication and the card page.
                    if (!Utilities.isNetworkAvailable(activity)) {
                        Dialog networkErrorDialog = Utilities.createNetWorkConnectionErrorDialog(activity);
                        networkErrorDialog.show();
                        return;
                    }
                    // The clicked dialog is passed on so a failed authentication dismisses it.
                    launchCreditcardEdit(dialog, activity, requestCode, "add");
                }
            });
    }

    /**
     * Create a purchase failure dialog that offers to edit the credit card
     * 
     * @param activity
     *            the calling activity
     * @param requestCode
     *            the request code
     * @return the dialog
     */
    public static Dialog createPurchaseFailCCDialog(final ItsOnActivity activity, final int requestCode) {
        return DialogUtilities.createTwoButtonsDialog(activity, R.string.buy_status_fail,
            R.string.payment_methods_empty_detail, R.string.generic_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            }, R.string.buy_status_edit_cc,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike the add path, no network check is made before authentication here.
                    launchCreditcardEdit(dialog, activity, requestCode, "edit");
                }
            });
    }

    /**
     * Create a confirmation for purchase resubmission.
     * 
     * @param context
     * @return dialog
     */
    public static Dialog createResubmitPurchaseDialog(Context context) {
        // Created with a null listener, so the OK button has no callback of its own.
        return DialogUtilities.createOkDialog(context, R.string.confirm_resubmit_title,
            R.string.confirm_resubmit_detail, null);
    }

    public static Dialog createTopupRedeemedDialog(Context context, DialogInterface.OnClickListener listener) {
        return DialogUtilities.createOkDialog(context, R.string.buy_status_redeem_topup_success,
            R.string.buy_status_redeem_topup_success_description, listener);
    }

}
