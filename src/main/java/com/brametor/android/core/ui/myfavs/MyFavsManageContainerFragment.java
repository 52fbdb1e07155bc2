/*
 * Each time this fragment resumes, it shows a loading child, turns on the activity's progress
 * indicator and asks MyFavsProvider to refresh subscription information. On success, the child is
 * replaced by the manage fragment when the provider reports a favorites plan, or by the no-plan
 * fragment otherwise. On failure, an error dialog is shown whose OK button finishes the activity.
 * The two nested fragments only inflate their layouts.
 */
package com.brametor.android.core.ui.myfavs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.MyFavsProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragment allows management of my favorites list.
 */
public class MyFavsManageContainerFragment extends FixedFragment {
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsManageContainerFragment.class);

    private MyFavsProvider myFavsProvider;

    public static MyFavsManageContainerFragment newInstance() {
        return new MyFavsManageContainerFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        LOG.debug("onCreate");
        // The provider is taken from the context singleton once per onCreate and reused on every
        // resume.
        myFavsProvider = ContextSingleton.getContext().getMyFavsProvider();
    }

    @Override
    public void onResume() {
        super.onResume();

        LOG.debug("onResume");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.my_favs_manage_container, new MyFavsManageLoadingFragment());
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the cost of the swap not being kept in the saved state.
        ft.commitAllowingStateLoss();

        getActivity().setProgressBarIndeterminateVisibility(true);
        myFavsProvider.updateSubscriptionInformation(new ProviderCallbackHandlerUI<Object>(this) {

            @Override
            public void onSuccessUI(Object response) {
                LOG.debug("updateSubscriptionInformation success response {}", response);
                getActivity().setProgressBarIndeterminateVisibility(false);

                // The plan is checked only after the refresh succeeds, so the choice of child
                // follows the updated subscription.
                if (myFavsProvider.hasMyFavsPlan()) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.my_favs_manage_container, MyFavsManageFragment.newInstance());
                    ft.commitAllowingStateLoss();
                } else {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.my_favs_manage_container, new MyFavsManageNoPlanFragment());
                    ft.commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailureUI(ClientError response) {
                getActivity().setProgressBarIndeterminateVisibility(false);
                DialogUtilities.createOkDialog(getActivity(), R.string.error_title,
                        R.string.my_favs_error_network,
                        new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Dismissing the dialog ends the whole activity, not just this
                                    // page.
                                    getActivity().finish();
                                }
                            }).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle fragmentData) {

        LOG.debug("onCreateView");
        return inflater.inflate(R.layout.my_favs_manage_container, container, false);
    }

    public static class MyFavsManageLoadingFragment extends FixedFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle fragmentData) {
            return inflater.inflate(R.layout.my_favs_manage_loading, container, false);
        }
    }

    public static class MyFavsManageNoPlanFragment extends FixedFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle fragmentData) {
            return inflater.inflate(R.layout.my_favs_manage_no_plan, container, false);
        }
    }
}
