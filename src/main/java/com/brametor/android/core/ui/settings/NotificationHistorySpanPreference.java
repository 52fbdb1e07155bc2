/*
 * List setting for how long notification history is kept, backed by the notification provider. The
 * base list preference reads the starting value through getInitValue and passes the value of each
 * entry the user picks to saveValue.
 */
package com.brametor.android.core.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.brametor.android.core.op.ContextSingleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Preference for the notification history span
 * 
 * 
 */
public class NotificationHistorySpanPreference extends ItsOnListPreference
{
    private static final Logger LOG = LoggerFactory.getLogger(NotificationHistorySpanPreference.class);

    public NotificationHistorySpanPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NotificationHistorySpanPreference(Context context)
    {
        super(context);
    }

    @Override
    public String getInitValue()
    {
        return Long.toString(ContextSingleton.getContext().getNotificationProvider().getHistorySpan());

    }

    @Override
    public void saveValue(String newValue) {
        // The entry value must parse as a long. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        ContextSingleton.getContext().getNotificationProvider().updateHistorySpan(Long.valueOf(newValue).longValue());
    }
}
