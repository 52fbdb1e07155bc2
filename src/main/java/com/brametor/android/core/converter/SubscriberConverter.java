/*
 * Converts a ClientSubscriberNetworkId into a ParcelableSubscriber, flagging it as primary when
 * its id equals the subscriber network id held by the shared ContextSingleton's initialization
 * provider.
 */
package com.brametor.android.core.converter;

import android.content.Context;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.client.core.model.ClientSubscriberNetworkId;

public class SubscriberConverter
{
    public static String MANAGE_SUBSCRIBERS = "MANAGE_SUBSCRIBERS";

    // TODO is this to be only called for subscriber retrieved from opinfo.getSubscribers.getSecondary ?
    // Should there be a different method for an "active" subscriber?
    public static ParcelableSubscriber convertOP(Context context, ClientSubscriberNetworkId sub)
    {
        // The ContextSingleton context and its initialization provider must already be set up
        // before this call.
        String primarySubscriberId = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
                   
        // A null nickname falls back to the formatted national phone number, and a null SIM card
        // type becomes "UnknownSimCardType". The id and provisioning state must be non-null
        // because methods are called on them.
        return new ParcelableSubscriber(sub.getId(), 
                                                                  sub.getNickname() == null ? PhoneNumberUtilities.getFormattedNationalNumber(sub.getPhoneNumber()) : sub.getNickname(), 
                                                                  sub.getId().equals(primarySubscriberId), 
                                                                  sub.getLocale(), 
                                                                  sub.getPhoneNumber(), 
                                                                  0,
                                                                  sub.getProvisioningState().name(), 
                                                                  sub.getSimCardType() != null ? sub.getSimCardType().name() : "UnknownSimCardType");
    }
}
