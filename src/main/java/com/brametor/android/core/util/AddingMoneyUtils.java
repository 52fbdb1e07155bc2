/*
 * Helpers for adding money: one posts a status-bar notification that opens a given intent when
 * tapped, the other finds the current subscriber's phone number and launches
 * ExternalPaymentActivity with the payment details. The payment path is asynchronous: the
 * subscriber list arrives in a provider callback, failures reach the caller through
 * RequestHandler, and success is seen only through the launched activity's result.
 */
package com.brametor.android.core.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.ExternalPaymentActivity;
import com.brametor.android.core.ui.notification.OPNotificationHelper;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class AddingMoneyUtils {

    private static final Logger LOG = LoggerFactory.getLogger(AddingMoneyUtils.class);

    // Parameter indicating if credit card topup status
    public static final String CREDIT_CARD_TOPUP_STATUS = "CREDIT_CARD_TOPUP_STATUS";

    // Parameter holding the last message of the credit card topup
    public static final String CREDIT_CARD_TOPUP_MESSAGE = "CREDIT_CARD_TOPUP_MESSAGE";

    // Parameter holding the text of the title of the dialog for the credit card topup
    public static final String CREDIT_CARD_TOPUP_TITLE = "CREDIT_CARD_TOPUP_TITLE";

    /**
     * notificationId is also the PendingIntent request code, so each id gets its own
     * PendingIntent, and posting again with the same id replaces the notification and, through
     * FLAG_UPDATE_CURRENT, the intent extras.
     */
    public static void showNotification(Context c, Intent intentWhenClick, int notificationId, String title,
            String contentText, int largeIcon, int smallIcon) {

        int reqCode = notificationId;

        PendingIntent notifIntent;
        // From API 31 a PendingIntent must state its mutability, and this path picks mutable; API
        // 23 to 30 uses immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notifIntent = PendingIntent.getActivity(c, reqCode, intentWhenClick, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifIntent = PendingIntent.getActivity(c, reqCode, intentWhenClick, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // FLAG_IMMUTABLE does not exist below API 23, so older devices get a one-shot intent
            // that can be sent once.
            notifIntent = PendingIntent.getActivity(c, reqCode, intentWhenClick, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // From API 26 a notification with no channel is dropped, so it goes to the app's default
        // channel, created as for the app's alerts.
        OPNotificationHelper.getInstance().createChannels(c);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(c, c.getString(R.string.default_notification_channel_id));
        builder.setContentTitle(title)
                .setContentText(contentText);
        // Devices that Utilities.isMotoEDevice reports get no small icon set.
        if (!Utilities.isMotoEDevice()) {
            builder.setSmallIcon(smallIcon);
        }

        // largeIcon must resolve to a BitmapDrawable; any other drawable type makes this cast
        // throw ClassCastException.
        Bitmap icon = ((BitmapDrawable)c.getResources().getDrawable(largeIcon)).getBitmap();

        builder.setLargeIcon(icon);
        builder.setContentIntent(notifIntent);
        // Vibration pattern in milliseconds: wait 500, then vibrate for 1500.
        builder.setVibrate(new long[] { 500, 1500});
        builder.setTicker(contentText);
        // Content text is set again after the large icon
        builder.setContentText(contentText);
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }

    /**
     * Looks up the account's subscribers, picks the one matching the current subscriber network
     * id, and starts ExternalPaymentActivity for result with activityRequestCode; handler is
     * called only on failure.
     */
    public static void startExternalPayment(final Activity activity, final Fragment startingFragment, final int activityRequestCode,
            final String externalId, final Money amount, final Money feeAmount, final String paymentToken,
            final Boolean isMada, final RequestHandler handler) {
        ContextSingleton.getContext().getAccountServiceProvider().getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(activity) {
            @Override
            public void onSuccessUI(List<ClientSubscriberNetworkId> clientSubscriberNetworkIds) {
                String currentSubscriberId = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
                String phoneNumber = null;
                // The first subscriber whose id equals the current network id supplies the phone
                // number; with no match it stays null.
                for (ClientSubscriberNetworkId netId : clientSubscriberNetworkIds) {
                    if (currentSubscriberId.equals(netId.getId())) {
                        phoneNumber = netId.getPhoneNumber();
                        break;
                    }
                }
                // isNotBlank rejects null, empty and whitespace-only numbers, and all of these
                // take the failure branch.
                if (StringUtils.isNotBlank(phoneNumber)) {
                    Intent intent = new Intent(activity, ExternalPaymentActivity.class);
                    intent.putExtra("externalId", externalId);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("moneyAmount", amount);
                    intent.putExtra("taxAmount", feeAmount);
                    intent.putExtra("reason", CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION);
                    intent.putExtra("paymentToken", paymentToken);
                    intent.putExtra("isMadaCard", isMada);

                    // Launching through the fragment delivers the result to that fragment's
                    // onActivityResult instead of the activity's.
                    if (startingFragment != null){
                        startingFragment.startActivityForResult(intent, activityRequestCode);
                    }else{
                        activity.startActivityForResult(intent, activityRequestCode);
                    }
                }
                else {
                    LOG.error("Unable to determine subscriber phone number for redeeming topup from External with ID {}", externalId);
                    // A missing phone number is reported as code -1 with an empty message, unlike
                    // provider errors, which are passed on unchanged below.
                    handler.onFailure(new ClientError(-1L, ""));
                }
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                LOG.error("Unable to get account subscriber information for redeeming topup from "
                        + "External with ID {}: {} {}", externalId, clientError.getErrorCode(), clientError.getMessage());
                handler.onFailure(clientError);
            }
        });
    }

    /**
     * Receives only failures of startExternalPayment.
     */
    public interface RequestHandler{
        void onFailure(ClientError error);
    }

}
