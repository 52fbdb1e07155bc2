/*
 * Shows the confirmation screen after a package change. The message keeps its layout text unless
 * the callback reports a delayed exchange; in that case it is replaced by a string that includes
 * the formatted change date. The callback is taken from the activity or parent fragment in
 * onAttach, which the fragment lifecycle runs before onCreateView reads it.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.ui.ItsOnFragment;

import sa.ixsabex.app2.R;

public class PackageChangeSuccessFragment extends ItsOnFragment {
    
    public interface PackageChangeSuccessFragmentCallback {
        public boolean isDelayedExchange();

        public String getChangeDate(int dateFormatResource);
    }
 
    private PackageChangeSuccessFragmentCallback cb;

    /**
     * Held only for callers through the getter and setter; onCreateView does not read it.
     */
    private ParcelableBasePlanPackage selectedPackage;
    
    public static PackageChangeSuccessFragment newInstance(){
        
        return new PackageChangeSuccessFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.base_package_change_success,
                null);

        final TextView message = (TextView) fragmentView.findViewById(R.id.message);
        
        
        if (cb.isDelayedExchange()) {
            String date = cb.getChangeDate(R.string.myplans_change_date_format);
            if (date == null) {
                // A null date is shown as an empty string so the formatted message still builds.
                date = "";
            }
            message.setText(getString(R.string.package_change_success_delayed, date));
        }

        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Catches any Exception, not only ClassCastException, before trying the parent
            // fragment.
            cb = (PackageChangeSuccessFragmentCallback) activity;
        } catch (Exception e) {
            try {
                cb = (PackageChangeSuccessFragmentCallback) getParentFragment();
            } catch (Exception e2) {

                throw new ClassCastException(activity.toString()
                        + " must implement "
                        + PackageChangeSuccessFragmentCallback.class.getName());
            }
        }

    }



    /**
     * Left empty: the message is set only once, when the view is created.
     */
    @Override
    public void update() {


    }

    public ParcelableBasePlanPackage getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(ParcelableBasePlanPackage selectedPackage) {
        this.selectedPackage = selectedPackage;
    }
}
