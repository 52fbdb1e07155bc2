/*
 * Lists the account's subscriber devices, with the current device first and the rest ordered by
 * nickname regardless of case, and opens a device deeplink when a row is tapped. onViewCreated
 * sets up the adapter and the click listener, then starts fetchDeviceInfoData. That method asks
 * the account provider for the subscriber list. Cached and fresh results both pass through
 * fillDeviceInfoData, which hides the progress indicator and rebuilds the adapter's contents,
 * while a failure only hides the indicator.
 */
package com.brametor.android.core.ui.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkHelper;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.subscriber.SubscribersAdapter;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import sa.ixsabex.app2.R;

public class MoreAllDevicesFragment extends ItsOnFragment  {
	
    
    private SubscribersAdapter adapterSubscriber;
    
    private List<ParcelableSubscriber> mSubscribers = new ArrayList<ParcelableSubscriber>();
    
    private DeeplinkHelper deeplinkHelper;    
    
    private TextView textviewManageDevice;    
    
    private ListView subscriberListview;
    
    /**
     * Static, so it is read from ContextSingleton once when the class loads and is shared by every
     * instance; if it is null then, no device list is ever loaded.
     */
    private static AccountServiceProvider accountProvider = ContextSingleton.getContext().getAccountServiceProvider();
    
    /**
     * Holds the subscriber from the latest tap so it can be handed to the deeplink.
     */
    private ParcelableSubscriber ps;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_layout_device_sublayout, container, false);
	}

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(getActionBarTitle());
        
        adapterSubscriber = new SubscribersAdapter(context, getConnector());
        subscriberListview = (ListView) getView().findViewById(R.id.subscribers_list);
        textviewManageDevice=(TextView)getView().findViewById(R.id.text_view_manage_device);
        
        // findViewById returns null when the layout has no view with this id, so the label is
        // hidden only where it exists.
        if(textviewManageDevice !=null)
        {
        	/**
    		 * hide the manage this device label
    		 */
        	textviewManageDevice.setVisibility(View.GONE);
        }
       deeplinkHelper=ContextSingleton.getDeeplinkHelper();
        
       /**
        * open manage Your Device when click on device
        */
        if(subscriberListview!=null)
        {

        	subscriberListview.setAdapter(adapterSubscriber);
        	
            subscriberListview.setOnItemClickListener(new OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, android.view.View view,
    					int position, long id) {
    			
    				 // position indexes the adapter's current sorted order, so the item matches
    				 // the row the user sees.
    				 ps = adapterSubscriber.getItem(position);
    				deeplinkHelper.resolveDeeplink(getActivity(), getString(R.string.deeplink_device), true,  null, ps);
   				
   				
                   }
               });
        }
        // Runs after the adapter is attached so that results have a list to fill.
        fetchDeviceInfoData();
    }

    private void fetchDeviceInfoData()
    {
		// Returns before the progress indicator is turned on, so nothing is left spinning.
		if(accountProvider == null) {
			return;
		}
		Activity activity = getActivity();
		// A detached fragment has no activity, and no request is made then.
		if (activity != null)
		{
			activity.setProgressBarIndeterminateVisibility(true);
	    	// onCachedUI and onSuccessUI can both deliver a list, and each one replaces the
	    	// adapter's contents wholesale.
	    	accountProvider.getAccountSubscribersCache(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(this) {
				
	    		@Override
				public void onCachedUI(List<ClientSubscriberNetworkId> subscribers) 
				{
					fillDeviceInfoData(subscribers);	
				}
	    		
	    		@Override
	    		public void onSuccessUI(List<ClientSubscriberNetworkId> subscribers)
	    		{
	    			fillDeviceInfoData(subscribers);
	    		}
	
				@Override
				public void onFailureUI(ClientError errorInfo) 
				{
					if (getActivity() != null)
					{
						getActivity().setProgressBarIndeterminateVisibility(false);
					}
				}
        	});
		}
	}
    
    private void fillDeviceInfoData(List<ClientSubscriberNetworkId> subscribers)
    {
    	Activity activity = getActivity();
		if(activity != null)
		{
			activity.setProgressBarIndeterminateVisibility(false);
			
	    	// A null or empty result keeps whatever list is already shown rather than clearing it.
	    	if(subscribers != null && subscribers.size() > 0) 
			{
				// Clearing first means a cached result followed by a fresh one replaces entries
				// instead of duplicating them.
				mSubscribers.clear();
				adapterSubscriber.clear();

				for (ClientSubscriberNetworkId subscriber : subscribers) 
				{
					if (subscriber == null)
						continue;

					ParcelableSubscriber subscriberInfo = SubscriberConverter.convertOP(getActivity(), subscriber);
					mSubscribers.add(subscriberInfo);

					/**
					 * some time ui object might be
					 * destroyed
					 */

					if (getView() == null || !isAdded()) {
						// If the view is gone, the subscriber is still converted and kept in
						// mSubscribers, but the adapter is not touched.
						continue;
					}
					if (adapterSubscriber != null) {
						adapterSubscriber.add(subscriberInfo);
						SubscriberComparator subscribersComparator = new SubscriberComparator();
						// Sorting after every add keeps the list ordered at each step; n
						// subscribers cause n sorts.
						adapterSubscriber.sort(subscribersComparator);
						adapterSubscriber.notifyDataSetChanged();

					}
				}
			}
		}
    }
    
    
    private String getActionBarTitle()
    {
        return getString(R.string.more_tab_all_devices);
    }
    
	/**
	 * This screen has nothing to refresh on update.
	 */
	@Override
	public void update() {
	}

	private class SubscriberComparator implements Comparator<ParcelableSubscriber> 
	{

		public int compare(ParcelableSubscriber s1,
				ParcelableSubscriber s2) {
			// The current device always sorts first; two entries with the same self flag fall
			// through to the nickname comparison.
			if (s1.isSelf() && !s2.isSelf())
				return -1;
			else if (s2.isSelf() && !s1.isSelf())
				return 1;

			String name1 = s1.getNickName();
			String name2 = s2.getNickName();
			// Null nicknames sort after named ones, and two nulls compare equal; for example
			// "bob", null, "Alice" sorts to "Alice", "bob", null.
			if (name1 == null)
				return name2 == null ? 0 : 1;
			if (name2 == null)
				return -1;

			return name1.compareToIgnoreCase(name2);
		}

	}
}
