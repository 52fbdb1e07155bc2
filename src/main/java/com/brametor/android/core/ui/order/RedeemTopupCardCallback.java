/*
 * Handles the result of redeeming a top-up card while a dialog with a text field is open. On
 * success it shows a toast, then either runs the caller's follow-up action or hides the spinner,
 * and closes the dialog. On failure it hides the spinner and puts the error message on the text
 * field, leaving the dialog open.
 */
package com.brametor.android.core.ui.order;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.lanvelia.op.api.schema.VoucherTopupResponse;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.model.ClientError;

import sa.ixsabex.app2.R;

class RedeemTopupCardCallback extends ProviderCallbackHandlerUI<VoucherTopupResponse> {

    final DialogInterface dialog;
    final TextInputLayout textInputLayout;
    final OrderFragment.WaitingSpinnerHelper waitingSpinnerHelper;
    final Context context;
    final Runnable onSuccessRunnable;

    RedeemTopupCardCallback(Fragment fragment, Context context, Runnable onSuccessRunnable, OrderFragment.WaitingSpinnerHelper waitingSpinnerHelper,
                            DialogInterface dialog, TextInputLayout textInputLayout, String topupCardPin) {
        super(fragment);
        this.context = context;
        this.onSuccessRunnable = onSuccessRunnable;
        this.waitingSpinnerHelper = waitingSpinnerHelper;
        this.dialog = dialog;
        this.textInputLayout = textInputLayout;
    }

    @Override
	public void onSuccessUI(VoucherTopupResponse response) {
        // A null response still counts as success: a different confirmation message is shown in
        // place of the redeemed amount.
        if (null != response) {
            String balance = OrderFragment.moneyToStringConverter(response.getRedeemed());
            ToastUtil.showCustomToast(context, context.getString(R.string.billing_topup_account_balance_was_added, balance), CustomToast.ToastType.SUCCESS);
        } else {
            ToastUtil.showCustomToast(context,
                    context.getString(R.string.billing_topup_account_balance_confirmation_for_async),
                    CustomToast.ToastType.SUCCESS);
        }
        // When a follow-up action is given, this method does not hide the spinner; only the branch
        // without one does.
        if (null != onSuccessRunnable) {
            onSuccessRunnable.run();
        } else {
            waitingSpinnerHelper.show(false);
        }
        dialog.dismiss();
    }

    @Override
	public void onFailureUI(ClientError e) {
        waitingSpinnerHelper.show(false);
        // The dialog is not dismissed here, so the entry stays editable with the error shown under
        // the field for another attempt.
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(e.getMessage());
        OrderFragment.LOG.error("Failure redeeming topup card: {} {}", e.getErrorCode(), e.getMessage());
    }
}
