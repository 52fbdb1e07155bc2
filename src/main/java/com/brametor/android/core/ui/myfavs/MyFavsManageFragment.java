/*
 * Loads the subscriber's preferred destinations from the My Favs provider and shows them as a
 * fixed number of slots in a list, with a button that hands the loaded data to the hosting
 * activity. onCreate gets the provider. onCreateView picks a layout depending on whether a plan
 * exists and, for the plan layout, installs an empty adapter. onResume starts the asynchronous
 * fetch, and its success callback converts the results, stores them in myFavsData and refills that
 * adapter. The button does nothing until a fetch has succeeded.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPreferredDestination;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.providers.MyFavsProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shows the status of My Favs.
 */
public class MyFavsManageFragment extends FixedFragment implements View.OnClickListener{
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsManageFragment.class);


    
    private MyFavsProvider myFavsProvider;
    /**
     * Null until the first successful fetch; the success callback sets it and onClick reads it to
     * hand it to the activity.
     */
    private MyFavsData myFavsData;
    
    /**
     * The hosting activity must implement this, since onClick casts getActivity() to it.
     */
    public interface IManageFragmentCallbacks {
        void onAdjust(MyFavsData myFavsData);
    }
    
    /**
     * Builds exactly maxSlots entries, all starting as never set, then overlays each destination
     * on the slot its 1-based index names. For example, with maxSlots 3 an entry with index 2
     * fills position 1, while index 0 or 4 is logged and skipped. If two entries share an index,
     * the later one overwrites the earlier.
     */
    public static List<MyFav> convert(List<ClientPreferredDestination> clientPreferredDestinations, int maxSlots) {
    	List<MyFav> myFavs = new ArrayList<MyFav>();
    	
    	for (int i = 0; i < maxSlots; i++) {
    		MyFav myFav = new MyFav(null, MyFav.State.FAVORITE_NEVER_SET);
    		myFavs.add(myFav);
    	}
    	
    	for (ClientPreferredDestination cpd : clientPreferredDestinations) {
    		int slot = cpd.getIndex() - 1;
    		
    		if (slot < 0 || (slot >= myFavs.size())) {
    			LOG.error("Skipping my favs slot index out of bounds: slot {} max slots {}", slot, maxSlots);
    			continue;
    		}
    		
    		String phoneNumber = cpd.getValue();
    		MyFav myFav = myFavs.get(slot);
    		myFav.setPhoneNumber(phoneNumber);
    		
    		// A used slot with no number is shown as deleted. An unused slot keeps the never-set
    		// state even though its phone number was still copied above.
    		if (cpd.isUsed()) {
    			if (phoneNumber == null) {
        			myFav.setState(MyFav.State.FAVORITE_DELETED);
        		} else {
        			myFav.setState(MyFav.State.FAVORITE_SET);
        		}
    			
    		} else {
    			myFav.setState(MyFav.State.FAVORITE_NEVER_SET);
    		}
    	}

    	return myFavs;
    }
    
    public static MyFavsManageFragment newInstance() {
    	return new MyFavsManageFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");
        myFavsProvider = ContextSingleton.getContext().getMyFavsProvider();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        
        // Only the plan layout has a list to fill, so the fetch runs only when a plan exists. It
        // runs on every resume, so the list is refreshed each time the fragment comes back into
        // view.
        if (myFavsProvider.hasMyFavsPlan()) {
        	update();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LOG.debug("onCreateView");

    	View view;

        if (myFavsProvider.hasMyFavsPlan()) {
        	view = inflater.inflate(R.layout.my_favs_manage, container, false);
            
            Button myFavsButton = (Button) view.findViewById(R.id.my_favs_button);
            myFavsButton.setOnClickListener(this);

            ListView listView = (ListView) view.findViewById(R.id.listview);
            // Starts empty; updateUI later finds this same adapter through the list view and
            // replaces its contents.
            MyFavsManageListAdapter myFavsManageListAdapter = new MyFavsManageListAdapter(view.getContext(), new ArrayList<MyFav>());
            listView.setAdapter(myFavsManageListAdapter);
            
        } else {
        	view = inflater.inflate(R.layout.my_favs_manage_no_plan, container, false);
        }
        
    	return view;
    }
    
    public void onClick(View view) {
    	// Clicks are ignored until a fetch has succeeded, because myFavsData is still null before
    	// then.
    	if (myFavsData != null) {
    		((IManageFragmentCallbacks) getActivity()).onAdjust(myFavsData);
    	}
    }
    
    private void updateUI() {
    	// Needs the view inflated from the plan layout. Clearing before adding replaces the
    	// previous slots instead of appending to them.
    	ListView listView = (ListView) getView().findViewById(R.id.listview);
        MyFavsManageListAdapter myFavsManageListAdapter = (MyFavsManageListAdapter) listView.getAdapter();
        myFavsManageListAdapter.clear();
        myFavsManageListAdapter.addAll(myFavsData.getMyFavs());
        
    }
    
    private void update() {
    	LOG.debug("update");
    	
    	getActivity().setProgressBarIndeterminateVisibility(true);
    	
    	ProviderCallbackHandlerUI<ClientPreferredDestinations> callback = new ProviderCallbackHandlerUI<ClientPreferredDestinations>(this) {
			@Override
			public void onSuccessUI(ClientPreferredDestinations clientPreferredDestinations) {
				
				// The response can arrive after the view has been destroyed; returning here leaves
				// myFavsData unchanged.
				if (getView() == null) {
					LOG.debug("getView is returning null, view went away");
					return;
				}
				
				int maxSlots = myFavsProvider.getMaxSlots();
				List<MyFav> myFavs = convert(clientPreferredDestinations.getPreferredDestinationList(), maxSlots);
				myFavsData = new MyFavsData();
        		myFavsData.setMyFavs(myFavs);
        		myFavsData.setPerCallUsageLimitInSeconds(myFavsProvider.getPerCallUsageLimitInSeconds());
        		myFavsData.setMaxSlots(maxSlots);
        		
    			// If the view exists but the activity is gone, myFavsData has already been stored,
    			// but the list and the progress indicator are left alone.
    			if (getActivity() == null) {
    				LOG.debug("getActivity is returning null, activity went away");
    				return;
				}
        		
        		updateUI();
        		getActivity().setProgressBarIndeterminateVisibility(false);
			}

			@Override
			public void onFailureUI(ClientError clientError) {
				getActivity().setProgressBarIndeterminateVisibility(false);
				DialogUtilities.showErrorDialog(getActivity(), R.string.my_favs_error_network);
			}
    	};
    	
    	// Results arrive through the callback above, and both of its branches hide the progress
    	// indicator shown before this call.
    	myFavsProvider.getSubscriberPreferredDestinations(callback);
    }
}
