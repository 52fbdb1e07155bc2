/*
 * Turns transaction status broadcasts into status bar notifications. onReceive reads a parcelable
 * status from the intent extras. For purchases and base plan changes it picks a localized message
 * and an in-progress flag from that status, and purchases also look up the product's name and icon
 * in the catalog. Both paths end in sendNotification, which builds a custom RemoteViews
 * notification keyed by the order id, so a later update for the same order replaces the earlier
 * one. A started transaction shows as an ongoing notification with a visible progress bar, and any
 * other status shows as one that can be dismissed.
 */
package com.brametor.android.core.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brametor.android.api.ParcelablePurchaseTransactionStatus;
import com.brametor.android.api.ParcelableTransactionStatus;
import com.brametor.android.api.TransactionType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.providers.CatalogProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ConfirmationReceiver extends BroadcastReceiver {
	private static final Logger LOG = LoggerFactory.getLogger(ConfirmationReceiver.class);
	private static final String STATUS_CHANNEL_ID = "transaction_status";


    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("onReceive: ");
        Bundle extras = intent.getExtras();
        if(extras!=null) {
	        ParcelableTransactionStatus tStatus = null;

	        try {
	        	// A parcelable of some other class makes this cast throw ClassCastException, which
	        	// lands in the catch below.
	        	tStatus = (ParcelableTransactionStatus) extras.getParcelable("TRANSACTION_STATUS");

	        	if(tStatus!=null) {
	        		// Both handled types are cast to the purchase status class; any other type is
	        		// ignored and no notification is posted.
	        		if(tStatus.getType() == TransactionType.PURCHASE) {
	        			doPurchaseNotification(context, (ParcelablePurchaseTransactionStatus)tStatus);
	        		} else if (tStatus.getType() == TransactionType.BASEPLAN_CHANGE) {
	        			doBasePlanChangeNotification(context, (ParcelablePurchaseTransactionStatus)tStatus);
	        		}
	        	}
	        } catch(Exception e) {
	        	LOG.debug("Exception getting TransactionStatus ", e);
	        }
        }
    }
    
    /**
     * When progress is true the notification is ongoing and shows the confirm bar; when false it
     * cancels on tap and hides the bar. A null result leaves the layout's own text and gives no
     * ticker, and a non-null notificationImage replaces the default plan icon.
     */
    public static void sendNotification(Context context, boolean progress, String result, String orderId, Bitmap notificationImage) {
        // Passed as the notification id; together with the order id as tag, this gives one
        // notification slot per order.
        int tag = 0;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // On API 24 and 25 no notification is shown; existing ones are cleared instead
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            return;
        }

    	RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.buy_notification);
        Intent notificationIntent = new Intent();
        final PendingIntent contentIntent;

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

	    // The plan icon is set first as the default and overwritten when a caller image is given;
	    // the cast requires this drawable to be a bitmap drawable.
	    BitmapDrawable pic = (BitmapDrawable) context.getApplicationContext().getResources().getDrawable(R.drawable.plan_icon);
        Bitmap img = pic.getBitmap();
        contentView.setImageViewBitmap(R.id.buy_not_image, img);
        if(notificationImage!=null) {
        	contentView.setImageViewBitmap(R.id.buy_not_image, notificationImage);
        }

        if(result!=null) {
        	contentView.setTextViewText(R.id.buy_not_text, result);
        }
        if(progress) {
        	contentView.setViewVisibility(R.id.confirm_bar, View.VISIBLE);
        } else {
        	contentView.setViewVisibility(R.id.confirm_bar, View.INVISIBLE);
        }


		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists is allowed, so this runs for every
			// notification; the channel is named with the app label and uses low importance.
			channelManager.createNotificationChannel(new NotificationChannel(STATUS_CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()),
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, STATUS_CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Notification notification = builder
		        .setTicker(result)
				.setSmallIcon(R.drawable.notification_bar_icon)
		        .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
				.setAutoCancel(!progress)
				.setOngoing(progress)
				.build();
		notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with the same order id and id 0 replaces the earlier notification, e.g. a
        // STARTED notice for order 42 is overwritten by its SUCCESS_ALL notice.
        notificationManager.notify(orderId, tag, notification);
    }

    /**
     * STARTED keeps the notification in progress, and any other status ends it. Statuses other
     * than SUCCESS_ALL and FAILED leave the message null, so the notification shows the layout's
     * own text.
     */
    public void doBasePlanChangeNotification(Context context, ParcelablePurchaseTransactionStatus tStatus) {
    	boolean inProgress = true;
    	String msg = null;
    	ParcelableTransactionStatus.Status status = tStatus.getStatus();
    	if(status == ParcelableTransactionStatus.Status.STARTED) {
    		msg = context.getString(R.string.base_plan_change_started);
    	} else {
            inProgress = false;
    		if(status == ParcelableTransactionStatus.Status.SUCCESS_ALL) {
	    		msg = context.getString(R.string.base_plan_change_completed_success);
	    	} else if(status == ParcelableTransactionStatus.Status.FAILED) {
	    		msg = context.getString(R.string.base_plan_change_completed_fail);
	    	}
    	}

    	LOG.debug("order id = " + tStatus.getOrderId());

        // The order id is dereferenced here, so a null order id throws and onReceive catches it.
        sendNotification(context, inProgress, msg, tStatus.getOrderId().toString(), null);
    }

	public void doPurchaseNotification(Context context, ParcelablePurchaseTransactionStatus tStatus) {
    	boolean inProgress = true;
    	String msg = null;
    	ParcelableTransactionStatus.Status status = tStatus.getStatus();
        
        
		// A missing product throws at getName and is caught in onReceive.
		// Read when a broadcast comes, not when the receiver is made: a manifest receiver can be made
		// before the application has started ContextSingleton.
		CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
		ClientProduct product = catalogProvider.getProductByDefaultSku(tStatus.getPrimaryOfferSku());
		String name = product.getName();
		// A product with no name produces no notification at all, even for a finished transaction.
		if(null==name) {
			return;
		}
		Bitmap planIcon = Utilities.getIcon(product.getIconUrl());
    	
    	if(status == ParcelableTransactionStatus.Status.STARTED) {
	    	// Only the started and fully successful messages include the product name; the
	    	// canceled, failed and partial messages are fixed strings.
	    	msg = String.format(context.getString(R.string.buy_status_title), name);
    	} else {
    		inProgress = false;
    		if(status == ParcelableTransactionStatus.Status.SUCCESS_ALL) {
	    		msg = String.format(context.getString(R.string.buy_status_success), name);
	    	} else if(status == ParcelableTransactionStatus.Status.CANCELED) {
	    		msg = context.getString(R.string.buy_status_canceled);
	    	} else if(status == ParcelableTransactionStatus.Status.FAILED) {
	    		msg = context.getString(R.string.buy_status_fail);
	    	} else if(status == ParcelableTransactionStatus.Status.SUCCESS_PARTIAL) {
	    		msg = context.getString(R.string.buy_status_partial_success);
	    	}
    	}

        LOG.debug("order id = " + tStatus.getOrderId());

        sendNotification(context, inProgress, msg, tStatus.getOrderId().toString(), planIcon);
    }
}
