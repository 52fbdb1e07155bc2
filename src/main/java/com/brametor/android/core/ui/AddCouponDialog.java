/*
 * Shows a dialog that takes a coupon code, enables OK only for non-blank input, and after a
 * network check asks the cart checkout provider for that code's offer. One of two callbacks is
 * passed, chosen by the isFetchOrderItemOffers flag, and both end in the same success and failure
 * UI. On success the dialog dismisses itself and hands the order, code and any order item offers
 * to the caller's handler. On failure it replaces the input with the error message, hides Cancel
 * and relabels OK so the next press only closes the dialog.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Order;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.plans.AddProductToCartHelper;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.CartCheckoutProvider;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * display add coupon dialog view
 */
public class AddCouponDialog extends Dialog {

    private static final Logger LOG = LoggerFactory.getLogger(AddCouponDialog.class);

    private EnhancedEditText couponCodeInput;

    private View okButton;

    private View cancelButton;

    private View progress;

    private CartCheckoutProvider cartCheckoutProvider;

    private Activity mActivity;

    /**
     * Chooses the callback in getOfferCode: true routes the response through
     * AddProductToCartHelper, false sends it straight to addCouponCallback.
     */
    private boolean isFetchOrderItemOffers;

    /**
     * Assigned only by the helper callback just before success is forwarded, so it stays null on
     * the direct coupon path.
     */
    private List<ParcelableOffer> orderItemParcelableOffers;

    private TextView textviewCouponExpired;

    private LinearLayout layoutCouponText;

    /**
     * an interface for after process getOfferCode
     */
    public interface OnAddCouponCodeHandler {
        void onSuccess(Order order, String couponCode, List<ParcelableOffer> orderItemParcelableOffers);

        void onFailure(ClientError clientError);
    }

    /**
     * show dialog for adding coupon code with different functions, fetching offer or ordering
     *
     * @param activity
     * @param isFetchOrderItemOffers indicates whether it should call addProductToCartHelper instead of addCouponCallback
     * @param cartCheckoutProvider
     * @param handler
     */
    public AddCouponDialog(final Activity activity, boolean isFetchOrderItemOffers,
        final CartCheckoutProvider cartCheckoutProvider, final OnAddCouponCodeHandler handler) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_coupon_code_dialog);

        this.isFetchOrderItemOffers = isFetchOrderItemOffers;
        this.cartCheckoutProvider = cartCheckoutProvider;
        mActivity = activity;

        progress = findViewById(R.id.add_coupon_code_progress);

        setCanceledOnTouchOutside(false);
        cancelButton = (Button) findViewById(R.id.add_counpon_code_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideKeyBoard(activity, couponCodeInput);
                cancel();
            }
        });

        okButton = findViewById(R.id.add_counpon_code_ok);
        // OK starts disabled and is turned on only by the text listener below once the input holds
        // non-blank text.
        okButton.setEnabled(false);

        couponCodeInput = (EnhancedEditText) findViewById(R.id.add_coupon_code_text);
        couponCodeInput.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                // The length is checked after trimming, so input of only spaces keeps OK disabled.
                okButton.setEnabled(couponCodeInput.getText().toString().trim().length() > 0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a failure OK carries the close label, and this label comparison turns the
                // button into a plain dismiss with no second request.
                if(((Button) okButton).getText().toString().equals(mActivity.getString(R.string.oobe_eula_close))) {
                    dismiss();
                    return;
                }

                Utilities.hideKeyBoard(activity, couponCodeInput);

                if (Utilities.isNetworkAvailable(v.getContext())) {
                    final String couponCode = couponCodeInput.getText().toString().trim();

                    // Repeats the blank check after trimming, so an empty code never reaches the
                    // provider.
                    if (!couponCode.equals("")) {
                        progress.setVisibility(View.VISIBLE);
                        // Disabling OK while the request runs blocks a duplicate submit, and
                        // onFailureUI turns it back on.
                        okButton.setEnabled(false);
                        getOfferCode(couponCode, handler);
                    }
                } else {
                    // Without a network no request is made: an error dialog is shown and this
                    // dialog closes.
                    Utilities.createNetWorkConnectionErrorDialog(v.getContext()).show();
                    dismiss();
                }
            }
        });
        textviewCouponExpired = (TextView) findViewById(R.id.textviewCoupon_code_expired);
        layoutCouponText = (LinearLayout) findViewById(R.id.layout_coupon_text);
    }


    /**
     * Handles add coupon code callback based on isFetchOrderItemOffers flag
     *
     * @param couponCode
     */
    private void getOfferCode(final String couponCode, final OnAddCouponCodeHandler handler) {

        // Handles the provider's Order result directly, and the helper path forwards to it as
        // well, so both paths share one success and failure UI.
        ProviderCallbackHandlerUI addCouponCallback = new ProviderCallbackHandlerUI<Order>(mActivity) {
            @Override
            public void onSuccessUI(final Order order) {
                LOG.debug("Successfully {}", order);
                // The dialog is dismissed before the handler runs, so the handler gets the order
                // with the dialog already gone.
                dismiss();
                handler.onSuccess(order, couponCode, orderItemParcelableOffers);
            }

            @Override
            public void onFailureUI(final ClientError clientError) {
                LOG.debug("Failed to get offer code value");
                progress.setVisibility(View.GONE);
                // The input row is hidden and the error text shown in its place, while Cancel is
                // hidden so only the relabelled OK remains.
                layoutCouponText.setVisibility(View.GONE);
                textviewCouponExpired.setVisibility(View.VISIBLE);
                textviewCouponExpired.setText(clientError.getMessage());
                cancelButton.setVisibility(View.GONE);
                okButton.setEnabled(true);
                ((Button) okButton).setText(mActivity.getString(R.string.oobe_eula_close));
            }

        };

// handler for add product to cart transaction
        AddProductToCartHelper.CallbackHandler helperCallback =
            new AddProductToCartHelper.CallbackHandler() {
                @Override
                public void onSuccessUI(Order order, List<ParcelableOffer> orderItemParcelableOffers) {
                    // The offers are stored before forwarding, because addCouponCallback reads
                    // this field when it calls handler.onSuccess.
                    AddCouponDialog.this.orderItemParcelableOffers = orderItemParcelableOffers;
                    addCouponCallback.onSuccessUI(order);
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    addCouponCallback.onFailureUI(clientError);
                }
            };
        // AddProductToCartHelper is itself an Order callback; it wraps helperCallback and reports
        // the offers it gathers through it.
        ProviderCallbackHandlerUI<Order> addProductToCartCallback =
            new AddProductToCartHelper(mActivity, helperCallback);

        ProviderCallbackHandlerUI callback =
            isFetchOrderItemOffers ? addProductToCartCallback : addCouponCallback;
        cartCheckoutProvider.getOfferCode(couponCode, callback);

    }

}
