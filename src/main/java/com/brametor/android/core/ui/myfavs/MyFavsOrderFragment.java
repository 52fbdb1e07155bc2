/*
 * Shows a review of pending My Favs changes. It reads the data passed in its arguments, keeps only
 * the slots whose change type is not CHANGE_NONE, lists them, and shows the total price in a
 * footer under the list. Back and forward navigation is passed straight on to the hosting
 * activity.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shows the pending My Favs changes and their total price.
 */
public class MyFavsOrderFragment extends FixedFragment implements MyFavsAdjustActivity.IMyFavsAdjustFragment {
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsOrderFragment.class);

	private static final String BUNDLE_MY_FAVS_DATA_STRING = "BUNDLE_MY_FAVS_DATA_STRING";

    /**
     * Stores the data as a parcelable argument so it is restored with the fragment; onCreateView
     * reads it back under the same key.
     */
    public static MyFavsOrderFragment newInstance(MyFavsData myFavsData) {
    	MyFavsOrderFragment fragment = new MyFavsOrderFragment();
    	Bundle args = new Bundle();
    	args.putParcelable(BUNDLE_MY_FAVS_DATA_STRING, myFavsData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LOG.debug("onCreateView");

    	View view = inflater.inflate(R.layout.my_favs_order, container, false);
        ListView listView  = (ListView) view.findViewById(R.id.listview);

        MyFavsData myFavsData = getArguments().getParcelable(BUNDLE_MY_FAVS_DATA_STRING);
        List<MyFav> myFavs = myFavsData.getMyFavs();

        // Filter out the unchanged items
        List<MyFav> changedMyFavs = new ArrayList<MyFav>();
        for (MyFav myFav : myFavs) {
        	 if (myFav.getChangeType() != MyFav.ChangeType.CHANGE_NONE) {
        		 changedMyFavs.add(myFav);
        	 }
        }

        // Reconstitute the myFavsData
        MyFavsData filteredMyFavsData = new MyFavsData(myFavsData);
        filteredMyFavsData.setMyFavs(changedMyFavs);

        
        // On older Android versions a ListView requires footers to be added before its adapter is
        // set, so this must come before setAdapter below.
        View listViewFooter = inflater.inflate(R.layout.my_favs_order_list_footer, null);
        listView.addFooterView(listViewFooter);
        listView.setFooterDividersEnabled(false);

        // The total is taken from the unfiltered data, not from the filtered copy shown in the
        // list.
        ParcelableMoney price = myFavsData.getTotalPrice();
        
        TextView priceTextView = (TextView) listViewFooter.findViewById(R.id.price);
        priceTextView.setText(Utilities.getDisplayPrice(getActivity(), price.getAmount(), price.getCurrency()));

        MyFavsOrderListAdapter myFavsManageListAdapter = new MyFavsOrderListAdapter(view.getContext(), filteredMyFavsData);
        listView.setAdapter(myFavsManageListAdapter);

    	return view;
    }


	/**
	 * The hosting activity must implement IMyFavsFragmentCallbacks, or this cast fails.
	 */
	@Override
	public void onBack() {
		((IMyFavsFragmentCallbacks) getActivity()).onBack();		
	}


	/**
	 * Passes null, so the activity receives no data from this step.
	 */
	@Override
	public void onForward() {
		((IMyFavsFragmentCallbacks) getActivity()).onForward(null);		
	}
}
