/*
 * Helpers that move a ParcelableError in and out of intents under the extra key
 * UI_ERROR_PARCELABLE, map error types and codes to user-facing text, and build ready-made
 * notifications. showError packs the error under that key and starts UIErrorActivity. That
 * activity reads the error back through extractParcelableError and renders it with getErrorString.
 * The text comes from string resources on the given Context, except for arguments carried inside
 * the error itself.
 */
package com.brametor.android.core.ui.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.api.ParcelableNotificationButton;

import java.util.Arrays;

import sa.ixsabex.app2.R;

public class UIErrorHelper {

	/**
	 * Returns null when the intent has no extras or nothing is stored under the key. A value found
	 * under that key is cast to ParcelableError.
	 */
	public static ParcelableError extractParcelableError(Intent intent) {
		Bundle args = intent.getExtras();
		return (args == null) ? null : (ParcelableError)args.getParcelable("UI_ERROR_PARCELABLE");
	}
	
	/**
	 * Only one numeric code is recognised, and it becomes INCOMPATIBLE_BILLING_CYCLES. Every other
	 * code, including zero or a negative value, maps to UNKNOWN.
	 */
	public static ParcelableError.Type getErrorTypeFromErrorCode(long errorCode) {

		if (errorCode == 1467328436L) {
			return ParcelableError.Type.INCOMPATIBLE_BILLING_CYCLES;
		}

		return ParcelableError.Type.UNKNOWN;
	}

	/**
	 * Picks a localized message by switching on the error type. Most types map to one fixed string
	 * and ignore the error's arguments.
	 */
	public static String getErrorString(Context c, ParcelableError error) {
		
		switch (error.getType()) {
		
		case INVALID_APPLICATION: 
		{
			String message1 = c.getString(R.string.error_invalid_application);
			String message2 = c.getString(R.string.error_invalid_plan);
			// Example: arg1 "X" and arg2 "Y" give "X" followed by the invalid-application text, a
			// blank line, then "Y" followed by the invalid-plan text. A null argument prints as
			// the word null.
			return String.format("%s %s\n\n%s %s", error.getArg1(), message1, error.getArg2(), message2);
		}

		case FETCH_SPG_FAILED: 
			return c.getString(R.string.error_retrieving_plan_catalog);
		
		case UPDATE_ACCOUNT_PROFILE_FAILED: 
			return  c.getString(R.string.error_update_account_profile);

		case NO_PURCHASE_PERMISSIONS_CANNOT_PURCHASE: 
			return c.getString(R.string.error_no_purchase_permission); 

		case NO_MANAGE_PERMISSIONS:
			return c.getString(R.string.error_no_manage_permission);

		case NO_ASSIGN_PERMISSIONS:
			return c.getString(R.string.error_no_assign_permission);

		case NOT_SIGNED_IN:
			return c.getString(R.string.error_not_signed_in);
		
		case FETCH_ACCOUNT_INFO_FAILED:
			return c.getString(R.string.account_information_fetch_error);

		case UPDATE_ACCOUNT_INFO_FAILED:
			return c.getString(R.string.account_information_update_error);
			
		case SUBSCRIBER_UPDATE_ROLE_FAILED:
			return c.getString(R.string.subscriber_update_role_failed);

		case REALLOCATE_SUBSCRIPTION_ERROR:
			return c.getString(R.string.subscription_reallocate_error);

		case SUBSCRIPTION_NOT_FOUND:
			return c.getString(R.string.subscription_not_found);
		
		// Shares the not-found message with SUBSCRIPTION_NOT_FOUND.
		case SUBSCRIPTION_NOT_ASSOCIATED_WITH_ACCOUNT:
			return c.getString(R.string.subscription_not_found);

		case SUBSCRIPTION_NOT_SHAREABLE:
			return c.getString(R.string.subscription_not_shareable);

		case INVALID_ALLOWANCE:
			return c.getString(R.string.subscription_invalid_allowance);

		case SUBSCRIPTION_NOT_ASSIGNABLE:
			return c.getString(R.string.subscription_not_assignable);

		case REASSIGN_SUBSCRIPTION_ERROR:
			return c.getString(R.string.subscription_reassign_error);

		case INVALID_PHONE_NUMBER:
			return c.getString(R.string.invalid_phone_number);

		case INVALID_SSN:
			return c.getString(R.string.invalid_ssn);
		
		case INVALID_US_STATE:
			return c.getString(R.string.invalid_us_state);

		case INVALID_ZIP_CODE:
			return c.getString(R.string.invalid_zip_code);
			
		case INVALID_NAME:
			return c.getString(R.string.invalid_name);

		case INVALID_CARRIER:
			return c.getString(R.string.invalid_carrier);

		case SEND_TICKET_FAILED:
			return c.getString(R.string.send_ticket_failed);

		case UPDATE_DEVICE_NAME_FAILED:
			return c.getString(R.string.change_name_device_error);

		case RETRIEVING_TRANSACTION_HISTORY_FAILED:
			return c.getString(R.string.problem_load_history);

		case INCOMPATIBLE_BILLING_CYCLES:
			return c.getString(R.string.incompatible_billing_cycles);

		case GIFTING_GIFTEE_ON_THE_SAME_ACCOUNT:
			return c.getString(R.string.gifting_giftee_phone_number_on_same_account);

		case GIFTING_GIFTEE_PHONE_NUMBER_NOT_IN_SMART_SERVICES:
			return c.getString(R.string.gifting_giftee_phone_number_not_in_smart_services);

		case UNKNOWN:
		default: 
			// Free-form text in arg1 takes precedence over the generic message, so an unmapped
			// error can still show its own wording. The generic text appears only when arg1 is
			// null.
			if (error.getArg1() != null)
				return error.getArg1();
			else 
				return c.getString(R.string.error_unknown);
		
		}
		
		
	}
	
	public static void showError(Context context, ParcelableError error) {
		Intent errorintent = new Intent(context, UIErrorActivity.class);
		// Needed because callers such as UIErrorReceiver pass an application context rather than
		// an Activity, and Android requires a new task when an activity is started from such a
		// context.
		errorintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle args = new Bundle();
		args.putParcelable("UI_ERROR_PARCELABLE",  error);
		errorintent.putExtras(args);
		context.startActivity(errorintent);
	}

	public static ParcelableNotification getLockedNotification(Context context) {
		ParcelableNotification notification = new ParcelableNotification();
		notification.setTarget(ParcelableNotification.Target.foreground);
		notification.setTitle(context.getString(R.string.activate_notification_title));
		notification.setLongText(context.getString(R.string.activate_notification_text));
		
		ParcelableNotificationButton okButton = new ParcelableNotificationButton();
		okButton.setAction(ParcelableNotificationButton.Action.LAUNCH);
		okButton.setActionParam("app://" + context.getPackageName());
		okButton.setLabel(context.getString(R.string.activate_notification_ok_button));
		okButton.setDisplayOrder(2);
		
		ParcelableNotificationButton cancelButton = new ParcelableNotificationButton();
		cancelButton.setAction(ParcelableNotificationButton.Action.NO_ACTION);
		cancelButton.setLabel(context.getString(R.string.activate_notification_cancel_button));
		cancelButton.setDisplayOrder(1);
		
		notification.setNotificationButtons(Arrays.asList(okButton, cancelButton));
		
		return notification;
	}
	
	/**
	 * Single-button variant: one OK button with display order 1 and no action, so this
	 * notification only informs the user.
	 */
	public static ParcelableNotification getExceptionNotification(Context context) {
		ParcelableNotification notification = new ParcelableNotification();
		notification.setTarget(ParcelableNotification.Target.foreground);
		notification.setTitle(context.getString(R.string.exception_notification_title));
		notification.setLongText(context.getString(R.string.exception_notification_detail));
		
		ParcelableNotificationButton okButton = new ParcelableNotificationButton();
		okButton.setAction(ParcelableNotificationButton.Action.NO_ACTION);
		okButton.setLabel(context.getString(R.string.generic_ok));
		
		okButton.setDisplayOrder(1);
		
		notification.setNotificationButtons(Arrays.asList(okButton));
		
		return notification;
	}
	
}
