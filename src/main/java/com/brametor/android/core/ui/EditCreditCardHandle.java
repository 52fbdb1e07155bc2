/*
 * Shows a two-button dialog for editing one saved card and, on confirm, asks the payment service
 * provider to make it autopay, the default, or both, reporting the outcome through the abstract
 * onSuccess and onFailure hooks. Creating the handle opens the dialog at once. Each change that is
 * needed is an asynchronous provider call whose success callback sets one bit in mask, and a
 * change that is not needed sets its bit straight away. checkDone fires onSuccess once both bits
 * are set; a failed call re-enables button 1, shows an error dialog and calls onFailure.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.util.List;

import sa.ixsabex.app2.R;

public abstract class EditCreditCardHandle {

    /**
     * Bit for the default change; ORed with AUTOPAY_MASK it makes FINISHED_MASK (1 | 2 = 3).
     */
    private static final int DEFAULT_MASK = 1;
    private static final int AUTOPAY_MASK = 2;
    private static final int FINISHED_MASK = 3;

    /**
     * Bits are cleared at the start of each confirm, so completion is counted for that confirm
     * only.
     */
    private int mask = 0;

    abstract public void onSuccess();

    abstract public void onFailure();

    /**
     * Field initializers run before the constructor body, so this is set before the constructor
     * opens the dialog.
     */
    private PaymentServiceProvider paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();

    public EditCreditCardHandle(Context context, boolean autopay, boolean showDelete, ParcelablePaymentMethod paymentMethod) {
        showEditCreditCardDialog(context, autopay, showDelete, paymentMethod);
    }

    public void showEditCreditCardDialog(Context context, boolean autopay, boolean showDelete, ParcelablePaymentMethod paymentMethod) {

        // Cached payment methods, which may be null; the default check below allows for that.
        final List<ClientPaymentMethod> paymentMethods = paymentServiceProvider.getPaymentMethodsCache();

        // create the payment container dialog
        final DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(context);
        // inflate and initialize the edit credit card view
        LayoutInflater inflater = LayoutInflater.from(context);
        View editOptionsView = inflater.inflate(R.layout.edit_credit_card_dialog, null);
        final CheckBox autopayCheckbox = (CheckBox) editOptionsView.findViewById(R.id.make_credit_card_autopay_checkbox);
        final CheckBox defaultCheckbox = (CheckBox) editOptionsView.findViewById(R.id.make_credit_card_default_checkbox);
        final TextView deleteTextView = (TextView) editOptionsView.findViewById(R.id.delete_credit_card_textview);
        final LinearLayout autopayLinearLayout = (LinearLayout) editOptionsView.findViewById(R.id.linear_autopay_credit_card);
        final TextView autopayTextView = (TextView) editOptionsView.findViewById(R.id.autopay_credit_card_textview);
        final TextView defaultTextView = (TextView) editOptionsView.findViewById(R.id.default_credit_card_textview);

        if (!showDelete && (deleteTextView != null)) {
            deleteTextView.setVisibility(View.GONE);
        }

        // A default card that is the only cached method is shown locked as default; with two or
        // more methods, or a null cache, the checkbox stays editable.
        if (paymentMethod.isDefault() && (paymentMethods != null) && (paymentMethods.size() == 1)) {
            defaultCheckbox.setChecked(true);
            defaultCheckbox.setEnabled(false);
        }

        autopayTextView.setText(context.getString(R.string.make_credit_card_autopay));
        defaultTextView.setText(context.getString(R.string.make_credit_card_default));

        if (paymentMethod.isRecurring()) {
            autopayCheckbox.setChecked(true);
            autopayCheckbox.setEnabled(false);

            // hide autopay option when the payment method is already recurring
            autopayLinearLayout.setVisibility(View.GONE);
        }

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Button 1 stays disabled while requests are outstanding, and only a failure
                // callback turns it back on.
                dialog.setButtonEnabled(1, false);
                // Example: autopay ticked on a non-recurring card, default left unticked. Autopay
                // starts a request and leaves bit 2 clear, default sets bit 1, so mask is 1 and
                // checkDone does nothing; when the autopay call succeeds mask becomes 3 and
                // onSuccess runs.
                mask = 0;

                // Check to see if autopay is selected.
                if ((autopayCheckbox != null) && autopayCheckbox.isChecked() && !paymentMethod.isRecurring()) {
                    makePaymentMethodAutopay(context, paymentMethod, dialog);
                } else {
                    mask |= AUTOPAY_MASK;
                }

                // Check to see if default is selected.
                if ((defaultCheckbox != null) && defaultCheckbox.isChecked() && !paymentMethod.isDefault()) {
                    makePaymentMethodDefault(context, paymentMethod, dialog);
                } else {
                    mask |= DEFAULT_MASK;
                }

                // If neither change needs a request, mask is already 3 here and onSuccess runs
                // synchronously inside the click.
                checkDone();
            }
        };

        dialog.initializeView(R.string.credit_card_save, editOptionsView, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; neither hook is called.
                        dialog.cancel();
                    }
                }, R.string.generic_ok, confirmListener);

        dialog.show();
    }

    /**
     * Both request methods follow one pattern: success sets that change's bit and rechecks
     * completion, while failure leaves the bit clear, so this confirm cannot reach FINISHED_MASK.
     */
    private void makePaymentMethodDefault(final Context context, ParcelablePaymentMethod paymentMethod, final DialogUtilities.TwoButtonsContainerDialog dialog) {
        paymentServiceProvider.makePaymentMethodDefault(paymentMethod.getPaymentToken(), new ProviderCallbackHandlerUI<Object>(Utilities.getActivityFromContext(context)) {
            @Override
            public void onSuccessUI(Object object) {
                mask |= DEFAULT_MASK;
                checkDone();
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                if (dialog != null) {
                    dialog.setButtonEnabled(1, true);
                }

                DialogUtilities.showOkDialog(context, R.string.payment_methods_error_unknown);

                EditCreditCardHandle.this.onFailure();
            }

        });
    }

    private void makePaymentMethodAutopay(final Context context, ParcelablePaymentMethod paymentMethod, final DialogUtilities.TwoButtonsContainerDialog dialog) {
        paymentServiceProvider.makePaymentMethodAutopay(paymentMethod.getPaymentToken(), new ProviderCallbackHandlerUI<Object>(Utilities.getActivityFromContext(context)) {
            @Override
            public void onSuccessUI(Object object) {
                mask |= AUTOPAY_MASK;
                checkDone();
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                if (dialog != null) {
                    dialog.setButtonEnabled(1, true);
                }

                DialogUtilities.showOkDialog(context, R.string.payment_methods_error_unknown);

                EditCreditCardHandle.this.onFailure();
            }

        });
    }

    /**
     * Called after each success and once at the end of confirm; whichever call finds both bits set
     * triggers onSuccess.
     */
    private void checkDone() {
        if (FINISHED_MASK == mask) {
            onSuccess();
        }
    }

}
