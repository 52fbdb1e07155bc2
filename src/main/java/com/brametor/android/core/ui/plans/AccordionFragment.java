/*
 * Shows the available base plan sets in a list and keeps the highlighted row in step with the
 * host's selection. The host is the attached activity or, failing that, the parent fragment;
 * onAttach finds it, and it supplies the sets, the selection and the plan context. onCreateView
 * builds the list and its adapter, and onResume calls update to refill them. Row callbacks from
 * the adapter are passed back up to the host, each guarded against a missing host.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametor.android.api.ParcelableBasePlanPackage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class AccordionFragment extends FixedFragment implements PlanSetAdapter.IAccordionFragCallback {
	private static final Logger LOG = LoggerFactory.getLogger(AccordionFragment.class);
	PackageAccordionCallback cb;
	private BasePlanContext basePlanContext;

	private ListView listAccordion;
	private PlanSetAdapter mAdapter;

	public interface PackageAccordionCallback {
			public List<ParcelableBasePlanPackage> getBasePlanSets();
			public ParcelableBasePlanPackage getSelectedPlanSet();
			public void selectBasePlanSet(ParcelableBasePlanPackage basePlanSet);
			public BasePlanContext getBasePlanContext();
			public boolean isValidChoice(ParcelableBasePlanPackage basePlanSet);
			public String getChangeDate(int planSetIndex);
		}
	
	/**
	 * If the activity does not implement the callback, the parent fragment is tried. A null parent
	 * fragment casts without error and leaves cb null, which the null checks in the other methods
	 * then absorb.
	 */
	public void onAttach(Activity activity){
	    super.onAttach(activity);
	    try{
	    	cb = (PackageAccordionCallback)activity;
	    }
	    catch(ClassCastException e){
	    	try {
		    	cb=(PackageAccordionCallback)getParentFragment();
	    	} catch (ClassCastException ee) {
	    		throw new ClassCastException(activity.toString()+ " must implement" + PackageAccordionCallback.class.getName());
	    	}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		update();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.accordion_fragment, container, false);
		
		listAccordion = (ListView)v.findViewById(R.id.listAccordion);
		mAdapter = new PlanSetAdapter(getActivity(), this);
		listAccordion.setAdapter(mAdapter);
		
		return v;
	}

	/**
	 * Refills the adapter from the host's sets, sorts them, then selects and scrolls to the row
	 * equal to the selected package. It needs onCreateView to have run first, since it uses
	 * mAdapter and listAccordion.
	 */
	public void update()
	{
		if (cb == null) {
			return;
		}
		
		ParcelableBasePlanPackage currentPackage = cb.getSelectedPlanSet();
		basePlanContext = cb.getBasePlanContext();

		if (currentPackage == null && basePlanContext != null) {
			// Prefer the delayed package over the current one.
			currentPackage = basePlanContext.getDelayedPackage();
			if (currentPackage == null) {
				currentPackage = basePlanContext.getCurrentPackage();
			}
		}

		List<ParcelableBasePlanPackage> currentPackages = cb.getBasePlanSets();
		
		// A missing or empty list returns before the adapter is cleared, so the rows shown earlier
		// stay on screen.
		if (currentPackages == null || currentPackages.size() <= 0) {
			return;
		}
		
		
		mAdapter.clear();
		
		for (ParcelableBasePlanPackage pkg : currentPackages) {       			
			mAdapter.add(pkg);
		}
	
		mAdapter.sortPackages();
		
		// The search runs after sorting, so the index is in sorted order: if the selected set
		// sorts third, position is 2. With no match, including a null current package, row 0 is
		// selected.
		int position = 0;
        for (int i = 0; i < mAdapter.getCount(); ++i) {
            if (mAdapter.getItem(i).equals(currentPackage)) {
                position = i;
                break;
            }
        }
        
        mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetChanged();	
		listAccordion.smoothScrollToPosition(position);			
	}

	@Override
	public void selectBasePlanSet(ParcelableBasePlanPackage basePlanSet) {
		if (cb != null && basePlanSet != null) {
			cb.selectBasePlanSet(basePlanSet);
		}		
	}

	@Override
	public boolean isValidChoice(ParcelableBasePlanPackage basePlanSet) {
		boolean isValid = false;
		if (cb != null && basePlanSet != null) {
			isValid = cb.isValidChoice(basePlanSet);
		}	
		return isValid;
	}

	@Override
	public String getChangeDate(int planSetIndex) {
		// Without a host the date comes back as an empty string rather than null.
		if (cb == null) {
			return "";
		}
		
		return cb.getChangeDate(planSetIndex);
	}

}
