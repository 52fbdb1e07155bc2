/*
 * Hosts a price-ordered carousel of base plan packages with left and right arrows and a customize
 * button, and reports the user's choices to a callback taken from the host activity or, failing
 * that, from the parent fragment. onCreateView builds the views and the selection listener.
 * update, run from onResume, asks the callback for the packages and the current selection, loads
 * them into a fresh adapter and schedules selection of the matching entry. Each selection stores
 * its index in position and is passed to selectBasePlanSet, and the arrows are shown or hidden by
 * where that index sits in the list.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.util.FlatCarrousel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PackageCarrouselFragment extends FixedFragment {

    private static final Logger LOG = LoggerFactory.getLogger(PackageCarrouselFragment.class);

    FlatCarrousel carrousel;

    View customizeButton;

    SpinnerAdapter dataAdapter;

    PackageCarrouselCallBack cb;

    View fragmentView;

    /**
     * Index of the last selected item; it outlives view recreation within the same fragment
     * instance and is reapplied in onCreateView when it is not 0.
     */
    int position = 0;

    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    public interface PackageCarrouselCallBack {
        ParcelableBasePlanPackage getSelectedPlanSet();

        List<ParcelableBasePlanPackage> getBasePlanSets();

        void selectBasePlanSet(ParcelableBasePlanPackage plan);

        void doBasePlanCustomize();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast falls through to the parent fragment; a null parent casts without
            // error and leaves cb null, which update() checks for.
            cb = (PackageCarrouselCallBack) activity;
        } catch (ClassCastException e) {
            try {
                cb = (PackageCarrouselCallBack) getParentFragment();
            } catch (ClassCastException e2) {

                throw new ClassCastException(activity.toString()
                        + " must implement" + PackageCarrouselCallBack.class.getName());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.base_package_carrousel, null);
        final View leftArrow = fragmentView.findViewById(R.id.left_arrow);
        final View rightArrow = fragmentView.findViewById(R.id.right_arrow);
        carrousel = (FlatCarrousel) fragmentView.findViewById(R.id.package_carrousel);
        carrousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if(adapter == null) {
                    return;
                }
                ParcelableBasePlanPackage p = (ParcelableBasePlanPackage) adapter.getItem(position);
                // Qualified with the outer class because the listener's parameter of the same name
                // shadows the field.
                PackageCarrouselFragment.this.position = position;
                cb.selectBasePlanSet(p);
                // Index 0 is checked first, so with a single item neither arrow shows.
                if(position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    // Example with three items: index 0 hides the left arrow and shows the right
                    // one, index 2 shows only the left one, and index 1 shows both.
                    rightArrow.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);

                } else if(position == adapter.getCount() - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        if(position!=0)
            carrousel.setSelection(position);
        customizeButton = fragmentView.findViewById(R.id.package_customize);
        customizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cb.doBasePlanCustomize();
            }

        });
        return fragmentView;
    }

    public void update() {
        if (cb == null) {
            return;
        }
        ParcelableBasePlanPackage selectedPlanSet = cb.getSelectedPlanSet();
        List<ParcelableBasePlanPackage> plans = cb.getBasePlanSets();
        // A new adapter is built on each call, so packages from an earlier call are not carried
        // over; a null list returns before the carrousel is touched, leaving any previous adapter
        // in place.
        PackageCarrouselAdapter packageAdapter = new PackageCarrouselAdapter(getActivity());
        if(plans!=null){
            for(ParcelableBasePlanPackage plan:plans){
                packageAdapter.add(plan);
            }
            packageAdapter.sortPackages();
        }else{
            return;
        }
       
        carrousel.setAdapter(packageAdapter);
        for(int i = 0; i < packageAdapter.getCount(); i++) {
            if(ParcelableBasePlanPackage.arePackagesEqual(packageAdapter.getItem(i), selectedPlanSet)) {
                // The selection is posted to the carrousel's queue instead of being made inline,
                // so it runs after update returns. Only the first package equal to the selection
                // is used, and if none matches, no selection is scheduled.
                carrousel.post(new CarrouselUtilities.CarrouselSelector(carrousel, i));
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }



}
