/*
 * Hosts a price-change summary as a child fragment and relays setNoticeText and update calls to
 * that child. Back and forward go straight to the host activity through IMyFavsFragmentCallbacks,
 * and forward passes null instead of data. Until onCreateView has created the child, both relayed
 * calls do nothing.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.core.ui.plans.PriceChangeSummaryWithTaxesFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyFavsConfirmOrderFragment extends FixedFragment implements
        MyFavsAdjustActivity.IMyFavsAdjustFragment {

    // -------------------------------------------------------------------------
    // Static
    // -------------------------------------------------------------------------
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsConfirmOrderFragment.class);

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private PriceChangeSummaryWithTaxesFragment priceChangeSummaryWithTaxesFragment;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public static MyFavsConfirmOrderFragment newInstance(MyFavsData myFavsData) {
        MyFavsConfirmOrderFragment myFragment = new MyFavsConfirmOrderFragment();

        // Supply the favorites data as an argument.
        Bundle args = new Bundle();
        args.putParcelable("data", myFavsData);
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

        View view = inflater.inflate(R.layout.my_favs_confirm_order, container, false);

        // A fresh child is created on every onCreateView and replaces whatever the container
        // already held.
        priceChangeSummaryWithTaxesFragment = PriceChangeSummaryWithTaxesFragment.newInstance();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.summary_section_container, priceChangeSummaryWithTaxesFragment);
        // Lets the commit go through even after the activity has saved its state, with the risk
        // that this transaction is lost if that state is later restored.
        ft.commitAllowingStateLoss();

        return view;
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    public void setNoticeText(String text, boolean redBoldNoticeText) {
        // Before onCreateView has run there is no child yet, so the call is dropped, not queued.
        if (priceChangeSummaryWithTaxesFragment == null)
            return;

        priceChangeSummaryWithTaxesFragment.setNoticeText(text, redBoldNoticeText);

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
        IMyFavsFragmentCallbacks myfavsActivity = (IMyFavsFragmentCallbacks) getActivity();

        // No data is passed at this step, so the host receives null.
        myfavsActivity.onForward(null);
    }

    // -------------------------------------------------------------------------

    public void update() {

        // Uses the same guard as setNoticeText: with no child yet, nothing happens.
        if (priceChangeSummaryWithTaxesFragment == null)
            return;

        priceChangeSummaryWithTaxesFragment.update();
    }

}
