/*
 * Shows the favorite slots as a checkable list and lets the user pick which ones to change. The
 * slots arrive through the fragment arguments, and onCreateView binds them to a
 * MyFavsAdjustListAdapter, which collects the ids of checked slots and calls onListChange on each
 * click. Each such callback, like onResume, re-evaluates whether forward is enabled. The host
 * activity must implement IMyFavsFragmentCallbacks, because every callback casts getActivity() to
 * it. On forward, the host receives the data with the chosen ids attached.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametor.android.core.util.DialogUtilities;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyFavsAdjustFragment extends FixedFragment implements
        MyFavsAdjustListAdapter.OnListChangeListener, MyFavsAdjustActivity.IMyFavsAdjustFragment {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    private static final String BUNDLE_MY_FAVS_DATA_STRING = "BUNDLE_MY_FAVS_DATA_STRING";

    // -------------------------------------------------------------------------
    // Static
    // -------------------------------------------------------------------------
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsAdjustFragment.class);

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private MyFavsData myFavsData;
    /**
     * A new adapter is created on every onCreateView, so the checked selections start empty each
     * time the view is rebuilt.
     */
    private MyFavsAdjustListAdapter adapter;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    /**
     * Create a new instance of MyFavsAdjustFragment, providing the favorites
     * data as an argument.
     */
    public static MyFavsAdjustFragment newInstance(MyFavsData myFavsData) {
        MyFavsAdjustFragment myFragment = new MyFavsAdjustFragment();

        // Supply the favorites data as an argument.
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_MY_FAVS_DATA_STRING, myFavsData);
        myFragment.setArguments(args);

        return myFragment;
    }

    // -------------------------------------------------------------------------
    // Lifecycle Methods
    // -------------------------------------------------------------------------

    /**
     * The Android Lifecycle method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView");

        // Relies on newInstance having set the arguments; a fragment built any other way has none,
        // and getArguments() returns null here.
        this.myFavsData = getArguments().getParcelable(BUNDLE_MY_FAVS_DATA_STRING);

        List<MyFav> myFavs = myFavsData.getMyFavs();

        View view = inflater.inflate(R.layout.my_favs_adjust, container, false);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The adapter receives the data's own slot list, and this fragment as its change listener.
        adapter  = new MyFavsAdjustListAdapter(view.getContext(), myFavs,
                this);
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * The Android Lifecycle method
     */
    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");

        // Update the UI
        update();
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Update all of the UI from the current state.
     */
    private void update() {
        // Forward is enabled only while at least one slot is checked. For example, two checked
        // boxes give 2 > 0 and enable it; unchecking both gives 0 and disables it.
        boolean enableForward = adapter.getNumChecked() > 0;

        IMyFavsFragmentCallbacks myfavsActivity = (IMyFavsFragmentCallbacks) getActivity();
        myfavsActivity.setEnableForward(enableForward);
    }

    // -------------------------------------------------------------------------
    // Implement: OnListChangeListener
    // -------------------------------------------------------------------------

    @Override
    public void onListChange() {
        update();
    }

    // -------------------------------------------------------------------------
    // Implement: IMyFavsAdjustFragment
    // -------------------------------------------------------------------------

    @Override
    public void onBack() {
        IMyFavsFragmentCallbacks myfavsActivity = (IMyFavsFragmentCallbacks) getActivity();
        myfavsActivity.onBack();
    }

    // -------------------------------------------------------------------------

    @Override
    public void onForward() {
        // When no slot is checked, an error dialog is shown and the flow does not move on.
        if (adapter.getEditIds().size() == 0) {
            DialogUtilities.showErrorDialog(getActivity(),
                    R.string.my_favs_adjust_please_select_slots_to_change);
        } else {
            IMyFavsFragmentCallbacks myfavsActivity = (IMyFavsFragmentCallbacks) getActivity();
            // Hands the adapter's live set to the data object, so afterwards both refer to the
            // same Set.
            myFavsData.setEditIds(adapter.getEditIds());
            myfavsActivity.onForward(myFavsData);
        }
    }
}
