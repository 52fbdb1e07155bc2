/*
 * Deeplink helper that passes the deeplink URI to the destination under the EXTRA_URI key. The URI
 * goes into the fragment's arguments when a fragment is given and its state is not saved yet;
 * otherwise it goes into the intent. Building the transaction queue returns false straight away,
 * and clearing deeplink extras does nothing.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deeplink Helper that passes the exact deeplink URI used to navigate to the
 * page on as the EXTRA_URI extra.
 **/

public class UriExtractorDeeplinkHelper extends FeatureSpecificDeeplinkHelper
{
    private static final Logger LOG = LoggerFactory.getLogger(UriExtractorDeeplinkHelper.class);
    
    
    public UriExtractorDeeplinkHelper(Context context, Deeplink deeplinkProvider,
    Queue<DeeplinkDefinition> deeplinkQueue,
    DeeplinkMapHelper deeplinkMapHelper)
    {
        super(context, deeplinkProvider, deeplinkQueue, deeplinkMapHelper);
    }
    
    @Override
    public boolean constructDeeplinkTransactionQueue(FragmentActivity activity,
                                                     Deeplink.DeeplinkResolutionResponse response, String empty, boolean skipResolution,
                                                     ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> processCompleteHandler)
    {
        // Returns false without building a queue or calling processCompleteHandler.
        return false;
    }
    
    @Override
    public void updateBundle(Fragment fragment, Intent intent, String deeplinkUri)
    {
        // The parent's bundle update runs first, then the URI extra is added on top of it.
        super.updateBundle(fragment, intent, deeplinkUri);
        
        LOG.debug("updateBundle: setting EXTRA_URI with deeplinkUri ({})", deeplinkUri);
        // Fragment.setArguments throws once an added fragment's state has been saved, so saved
        // fragments fall through to the intent branch.
        if (fragment != null && !fragment.isStateSaved())
        {
            Bundle bundle = fragment.getArguments();
            // A fragment with no arguments gets a new Bundle, so the URI is never dropped for lack
            // of one.
            if (null == bundle)
            {
                bundle = new Bundle();
                fragment.setArguments(bundle);
            }
            bundle.putString("com.brametor.android.extra.EXTRA_URI", deeplinkUri);
            LOG.debug("updateBundle: {}", "fragment != null");
        }
        else
        {
            // Used when there is no fragment or its state is already saved, so the URI still
            // reaches the destination through the intent.
            intent.putExtra("com.brametor.android.extra.EXTRA_URI", deeplinkUri);
        }
    }
    
    /**
     * Leaves the incoming intent's extras untouched.
     */
    @Override
    public void clearDeeplinkExtras(Intent incomingIntent)
    {
    
    }
}
