/*
 * Shows a summary of the package the user picked, drawing the callback's selected plan into the
 * package_summary view each time the fragment resumes. The callback comes from the host activity
 * or, if that cast fails, from the parent fragment.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.api.ParcelableBasePlanPackage;

import sa.ixsabex.app2.R;

public class PackageChangeFinishFragment extends FixedFragment  {

    View fv;

    View basePackageView;



    public interface PackageChangeFinishCallBack {
        ParcelableBasePlanPackage getSelectedPlanSet();
    }

    PackageChangeFinishCallBack cb;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            cb = (PackageChangeFinishCallBack) activity;
        } catch (ClassCastException e) {
            try {
                cb = (PackageChangeFinishCallBack) getParentFragment();
            } catch (ClassCastException e2) {

                throw new ClassCastException(activity.toString()
                        + " must implement" + PackageChangeFinishCallBack.class.getName());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fv = inflater.inflate(R.layout.base_package_finish, null);
        basePackageView = fv.findViewById(R.id.package_summary);
        return fv;
    }

    @Override
    public void onResume() {
        super.onResume();

        update();
    }


    public void update() {
        // Returns early when no callback was found, leaving the summary as inflated.
        if(cb==null){
            return;
        }
        // Uses the four-argument renderPackage with true, unlike the carousel rows;
        // basePackageView is set in onCreateView, which the lifecycle runs before onResume calls
        // this method.
        PackageDetailView.renderPackage(cb.getSelectedPlanSet(), basePackageView, getActivity(),true);
    }


}
