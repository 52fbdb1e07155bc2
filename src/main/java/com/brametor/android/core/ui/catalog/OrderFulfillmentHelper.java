/*
 * Waits for the outcome of a submitted order and shows exactly one result dialog for it.
 * waitForOrderFulfillment stores the activity and callback, posts a timeout runnable on the
 * handler and registers a receiver for TRANSACTION_STATUS broadcasts. Whichever comes first, a
 * success, partial or failure broadcast or the timeout, shows its dialog, and the completed flag
 * stops anything later from showing another. Each show method unregisters the receiver and cancels
 * the timeout first, and destroy performs the same cleanup. Through ICallback the caller hides its
 * waiting dialog when a result appears and hears which dialog button the user chose.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelablePurchaseTransactionStatus;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ParcelableTransactionStatus;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.discover.InitializationProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class OrderFulfillmentHelper {
    private static final Logger LOG = LoggerFactory.getLogger(OrderFulfillmentHelper.class);
    
    /**
     * Implemented by the caller of waitForOrderFulfillment: clearWaitingDialog runs once when a
     * result dialog is about to show, and the other two run from that dialog's buttons.
     */
    public interface ICallback {
        /**
         * Called when the result dialog has been clicked
         */
        void onFinishedWait();
        
        /**
         * Called when the user moves on from the result dialog to the plans screen.
         */
        void onFinishedOnly();
        
        /**
         * Hide the waiting dialog
         */
        void clearWaitingDialog();
       
    }
    
    /**
     * Non-null only between setupReceiver and cleanup, which lets the cleanup unregister it just
     * once.
     */
    private BroadcastReceiver messageReceiver;

    private InitializationProvider initializationProvider;
    /**
     * The pending timeout; kept so a result broadcast or destroy can remove it before it fires.
     */
    private Runnable timeoutRunnable;
    private ICallback callback;
    /**
     * Reset to false when a wait starts and set true by the first shown result; each show method
     * checks it, so a late broadcast or timeout does nothing.
     */
    private boolean completed;
    /**
     * Set by waitForOrderFulfillment; used to register and unregister the receiver and as the
     * dialog context, so the receiver is unregistered from the same activity it was registered on.
     */
    private Activity activity;
    private Handler handler;
    
    // Constructor
    public OrderFulfillmentHelper() {
        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
        // The no-argument Handler binds to the constructing thread's Looper, so the helper must be
        // built on a thread that has one; both the timeout and the receiver run there.
        handler = new Handler();
    }
    
    /**
     * Cancels any pending timeout and unregisters the receiver; calling it again, or before any
     * wait, does nothing because both fields are null then.
     */
    public void destroy() {
        LOG.debug("destroy");
        clearReceiverAndTimeoutRunnable();
    }

    private void setupReceiver() {
        messageReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                LOG.debug("BroadcastReceiver {}", "com.brametor.android.TRANSACTION_STATUS");
                // A broadcast without extras is ignored, and waiting continues until another
                // broadcast or the timeout.
                Bundle extras = intent.getExtras();
                LOG.debug("BroadcastReceiver Bundle {}", extras);
                if (extras != null) {
                    try {
                        // Unparcelling errors are caught and only logged, and status values other
                        // than the three handled ones show nothing, so the receiver and timeout
                        // stay active.
                        ParcelablePurchaseTransactionStatus  transactionStatus = extras.getParcelable("TRANSACTION_STATUS");
                        LOG.debug("BroadcastReceiver transactionStatus {}", transactionStatus);
                        
                        if(transactionStatus != null) {
                            LOG.debug("BroadcastReceiver transactionStatus {}", transactionStatus.getStatus());
                            if(transactionStatus.getStatus() == ParcelableTransactionStatus.Status.SUCCESS_ALL) {
                                LOG.debug("transaction status completed");
                                // The stored activity is used as the dialog context, not the
                                // receiver's context argument.
                                showSuccessDialogIfNotCompleted(activity, transactionStatus.getSubscriptionInformationRecords());
                            } else if(transactionStatus.getStatus() == ParcelableTransactionStatus.Status.SUCCESS_PARTIAL) {
                                showPartialSuccessDialogIfNotCompleted(activity);
                            } else if(transactionStatus.getStatus() == ParcelableTransactionStatus.Status.FAILED) {
                                showResultDialogIfNotCompleted(R.string.purchase_dialog_order_failed_title, R.string.purchase_dialog_order_failed_message, R.drawable.icon_error);
                            }
                        }
                    } catch (Exception e) {
                        LOG.debug("Exception getting TransactionStatus ", e);
                    }
                }
            }
        };
        // The handler argument below makes onReceive run on the handler's thread, the same thread
        // as the timeout, so completed is never read and written concurrently.
        IntentFilter filter = new IntentFilter("com.brametor.android.TRANSACTION_STATUS");
        
        // From API 34 a runtime receiver must declare whether it is exported. NOT_EXPORTED keeps
        // broadcasts from other apps out; before it, the app's signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.registerReceiver(messageReceiver, filter, null, handler,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(messageReceiver, filter, new AppInfoServiceImpl(activity).getSignaturePermission(), handler);
        }
    }

    /**
     * Both parts are null-checked and nulled afterwards, so repeat calls from several result paths
     * and destroy are harmless no-ops.
     */
    private void clearReceiverAndTimeoutRunnable() {
        if(timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        
        if(messageReceiver != null) {
            activity.unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * Partial success shows a fixed message with no plan details; Close reports onFinishedWait,
     * while My plans reports onFinishedOnly and then opens the my-account-plans deeplink.
     */
    private void showPartialSuccessDialogIfNotCompleted(Context context) {
        if(!completed) {
            clearReceiverAndTimeoutRunnable();
            completed = true;
            callback.clearWaitingDialog();
            
            DialogInterface.OnClickListener onSuccess = (dialog, whichButton) -> {
                callback.onFinishedWait();
            };
            
            Dialog dialog = DialogUtilities.createTwoButtonsDialog(context, 
                    R.drawable.notification_icon, 
                    context.getString(R.string.buy_status_partial_success), context.getString(R.string.buy_status_partial_success_description), 
                    R.string.generic_close, onSuccess,
                    R.string.main_dashboard_myplans, (dialog1, which) -> {
                        callback.onFinishedOnly();
                        ContextSingleton.getDeeplinkHelper().startDeeplinkIntent(context, context.getString(R.string.deeplink_my_account_plans), true, null, null);
                    }
                    );
            // Not cancelable, so back presses or outside taps cannot close it without one of the
            // button callbacks running.
            dialog.setCancelable(false);
            dialog.show();
    
        }
    }
    
    private void showSuccessDialogIfNotCompleted(Context context, List<ParcelableSubscriptionInformationRecord> subscriptionInformationRecords) {
        if(!completed) {
            clearReceiverAndTimeoutRunnable();
            callback.clearWaitingDialog();
            
            completed = true;
    
            DialogInterface.OnClickListener onSuccess = (dialog, whichButton) -> {
                callback.onFinishedWait();
            };
    
            // Takes the first non-empty user product code across records, with null and "" both
            // counting as empty; codes null, "A1", "B2" give "A1".
            String userProductCode = "";
            List<ParcelablePlanInformationRecord> planRecords = new ArrayList<>();
            // A null record list is treated as empty, which leaves both counts at zero and selects
            // the generic my-plans dialog.
            for(ParcelableSubscriptionInformationRecord subRec: subscriptionInformationRecords != null ? subscriptionInformationRecords : new ArrayList<ParcelableSubscriptionInformationRecord>()) {
                planRecords.addAll(subRec.getPlanInformationRecords());
                if(StringUtils.isEmpty(userProductCode)) {
                    userProductCode = subRec.getUserProductCode();
                }
            }
            
            int countVas = 0;
            int countCoupons = 0;
            // Starts as a blank record so the getters below have an object to read when no VAS or
            // coupon plan exists; the loop leaves the last such plan, so VAS a, other, coupon c
            // ends on c.
            ParcelablePlanInformationRecord record = new ParcelablePlanInformationRecord();
            for (ParcelablePlanInformationRecord p : planRecords) {
                ParcelablePlanInformationRecord.ServiceProductType pt = p.getProductType();
                if (pt == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE) {
                    ++countVas;
                    record = p;
                }
                else if (pt == ParcelablePlanInformationRecord.ServiceProductType.COUPON) {
                    ++countCoupons;
                    record = p;
                }
            }
    
            int totalCouponAndVas = (countVas + countCoupons);
            final String additionalStepUrl = record.getAdditionalStepUrl();
            final String bannerUrl = record.getProductIconHash();
            final String productName = record.getProductName();
    
            Dialog dialog;
            // Zero VAS or coupon plans gives the generic dialog; exactly one with an additional
            // step URL gets a dedicated dialog; several, or one without a step URL, such as a
            // single coupon with a null URL, fall to the my-plans body.
            if(totalCouponAndVas == 0) {
                dialog = DialogUtilities.createTwoButtonsDialog(context, R.drawable.ic_success,
                        context.getString(R.string.order_ready_title),
                        context.getString(R.string.order_subscribable_products_ready),
                        R.string.generic_close, onSuccess,
                        R.string.main_dashboard_myplans, (dialog1, which) -> { 
                            callback.onFinishedOnly();
                            ContextSingleton.getDeeplinkHelper().startDeeplinkIntent(context, context.getString(R.string.deeplink_my_account_plans), true, null, null);
                        });
                
            } else if(totalCouponAndVas == 1 && additionalStepUrl != null) {
                // The single coupon's View coupon button calls launchCouponWebview on the activity
                // with the brand from the product name, the user product code and the icon hash.
                if (countCoupons == 1) {
                    final String finalUserProductCode = userProductCode; // Only final variables can be used in the inner lambda
                    dialog = DialogUtilities.createTwoButtonsDialog(context, R.drawable.ic_success,
                        context.getString(R.string.coupon_claimed_title),
                        String.format(context.getString(R.string.coupon_claimed_body), record.getProductName()),
                        R.string.generic_close, onSuccess,
                        R.string.view_coupon, (dialog2, which) -> {
                            callback.onFinishedWait();
                            ((ItsOnActivity) activity).launchCouponWebview(new String[] {Utilities.getCouponBrand(context, productName), finalUserProductCode, bannerUrl });
                        });
                } else {
                    // The VAS button label and body follow the subtype: ACTIVATE and DOWNLOAD get
                    // their own text, anything else shows Next with the bare product name.
                    int resId = R.string.next;
                    String body = record.getProductName();
                    if (record.getProductSubType() == ParcelablePlanInformationRecord.ServiceProductSubType.ACTIVATE) {
                        body = context.getString(R.string.order_ready_activate_body, record.getProductName());
                        resId = R.string.activate;
                    }
                    else if (record.getProductSubType() == ParcelablePlanInformationRecord.ServiceProductSubType.DOWNLOAD) {
                        body = context.getString(R.string.order_ready_download_body, record.getProductName());
                        resId = R.string.download;
                    }
                    
                    dialog = DialogUtilities.createTwoButtonsDialog(context, R.drawable.ic_success,
                        context.getString(R.string.order_ready_title),
                        body,
                        R.string.generic_close, onSuccess,
                        resId, (dialog2, which) -> {
                            callback.onFinishedWait();
                            // Opens the plan's additional step URL after the caller is told the
                            // wait has finished.
                            LaunchAppUtils.safelyLaunchExternalUrl(context, additionalStepUrl);
                        });
                }
            } else {
                dialog = DialogUtilities.createTwoButtonsDialog(context, R.drawable.ic_success,
                        context.getString(R.string.order_ready_title),
                        context.getString(R.string.order_ready_my_plans_body),
                        R.string.generic_close, onSuccess,
                        R.string.main_dashboard_myplans, (dialog1, which) -> {
                            callback.onFinishedOnly();
                            ContextSingleton.getDeeplinkHelper().startDeeplinkIntent(context, context.getString(R.string.deeplink_my_account_plans), true, null, null);
                        });
            }
    
            dialog.setCancelable(false);
            dialog.show();
    
        }
    }
    
    /**
     * Shared by the failure broadcast and the timeout; only title, message and icon differ, and
     * the single OK button reports onFinishedWait.
     */
    private void showResultDialogIfNotCompleted(int titleId, int messageId, int icon) {
        if(!completed) {
            clearReceiverAndTimeoutRunnable();
            completed = true;
            
            callback.clearWaitingDialog();
            
            DialogInterface.OnClickListener onSuccess = (dialog, whichButton) -> {
                callback.onFinishedWait();
            };
            
            Dialog dialog = DialogUtilities.createOkDialog(activity,
                titleId,
                messageId,
                onSuccess,
                icon);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    
    /**
     * Converts the configured fulfillment timeout from seconds to milliseconds, so 30 gives 30000;
     * with no system configuration or no value it returns 100 ms, and the long multiply keeps
     * large values from overflowing.
     */
    private long getWaitTimeoutInSecondsInMillis() {
        Integer delayInSeconds = null;
        if(initializationProvider.getSystemConfiguration() != null) {
            delayInSeconds = initializationProvider.getSystemConfiguration().getCartCheckoutFulfillmentTimeout();
        }
        LOG.debug("getWaitTimeoutInSecondsInMillis delay {}", delayInSeconds);
        
        if(delayInSeconds == null) {
            return 100L;
        } else {
            return 1000L * delayInSeconds.intValue();
        }
    }
    
    /**
     * orderTransactionDelay is treated as a point in time on the time service clock: order
     * 1,000,000 plus resource wait 5000 plus timeout 30000 minus now 1,010,000 gives 26,000 ms.
     */
    public void waitForOrderFulfillment(Activity activity, ICallback callback, long orderTransactionDelay) {
        long currentTime = ContextSingleton.getContext().getTimeService().getTime().getTime();
        long delay = orderTransactionDelay + activity.getResources().getInteger(R.integer.purchase_flow_order_processing_wait_time_in_ms) + getWaitTimeoutInSecondsInMillis() - currentTime;
        // A deadline already passed is clamped to 0, so the timeout dialog is posted to run on the
        // handler's next turn.
        if(delay < 0) {
            delay = 0L;
        }
        
        LOG.debug("waiting for fulfillment {}", delay);
        this.activity = activity;
        this.callback = callback;
        
        // Cleared so the same helper can serve another wait after a previous result was shown.
        completed = false;
        
        timeoutRunnable = () -> {
            LOG.debug("timeout waiting for fulfillment");
            showResultDialogIfNotCompleted(R.string.purchase_dialog_order_still_processing_title, R.string.order_still_processing_body, R.drawable.notification_icon);
        };
        handler.postDelayed(timeoutRunnable, delay);
        
        // Registered after the activity field is set above, which setupReceiver needs for
        // registerReceiver.
        setupReceiver();
    }
}
