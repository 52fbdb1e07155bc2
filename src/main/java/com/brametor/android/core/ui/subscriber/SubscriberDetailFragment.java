package com.brametor.android.core.ui.subscriber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.agent.AgentHelperFactory;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.ui.DashArrayAdapter;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.curfew.CurfewAdapter;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * One line of the account: who it is, the plans it uses and its curfews. Curfew rows open the
 * curfew editor themselves; switching a curfew on or off comes back through
 * {@link CurfewEditCallback}.
 */
public class SubscriberDetailFragment extends ItsOnFragment {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberDetailFragment.class);

    private static final String ARG_SUBSCRIBER = "SUBSCRIBER";

    /**
     * Receives a curfew whose enabled state the user switched in a curfew row.
     */
    public interface CurfewEditCallback {
        void editCurfew(ParcelableCurfew curfew);
    }

    private ParcelableSubscriber subscriber;
    private DashArrayAdapter plansAdapter;
    private CurfewAdapter curfewAdapter;
    private SeparatedListWithButtonedSectionAdapter listAdapter;

    public static SubscriberDetailFragment newInstance(ParcelableSubscriber subscriber) {
        SubscriberDetailFragment fragment = new SubscriberDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SUBSCRIBER, subscriber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        args.setClassLoader(ParcelableSubscriber.class.getClassLoader());
        subscriber = args.getParcelable(ARG_SUBSCRIBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());

        View header = inflater.inflate(R.layout.header_subscriber_layout, list, false);
        ((TextView) header.findViewById(R.id.subscriber_name)).setText(subscriber.getNickName());
        ((TextView) header.findViewById(R.id.subscriber_number)).setText(
                PhoneNumberUtilities.getFormattedNationalNumber(subscriber.getCallNumber()));
        header.findViewById(R.id.subscriber_self_tag).setVisibility(subscriber.isSelf() ? View.VISIBLE : View.GONE);
        list.addHeaderView(header, null, false);

        plansAdapter = new DashArrayAdapter(getActivity(), getConnector(),
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.SUBSCRIBER_DETAILS);
        curfewAdapter = new CurfewAdapter(getActivity(), subscriber, getConnector(), false, curfewEditCallback);
        listAdapter = new SeparatedListWithButtonedSectionAdapter(getActivity());
        listAdapter.addSection(getString(R.string.myplans_current_plan), plansAdapter);
        listAdapter.addSection(getString(R.string.curfew_status_title), curfewAdapter);
        list.setAdapter(listAdapter);

        return list;
    }

    /** Shows the line's curfews again once the platform's rule set has been fetched or a curfew edited. */
    private final BroadcastReceiver curfewsFetched = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAlive()) {
                updateCurfews();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.brametor.android.INTENT_PARENTAL_CONTROL_FETCHED");
        filter.addAction("com.brametor.android.INTENT_CURFEW_EDIT_COMPLETE");
        getActivity().registerReceiver(curfewsFetched, filter, Context.RECEIVER_NOT_EXPORTED);
        update();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(curfewsFetched);
        super.onPause();
    }

    @Override
    public void update() {
        updateCurfews();
        // the line's curfews as the platform has them
        AgentHelperFactory.INSTANCE.getParentalControlHelper().fetchParentalControl(subscriber.getIdentity());

        // The plans of the whole account, of which this line is shown those it has a share of.
        accountUsageProvider.fetchAccountSubscriptionBundle(new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {
            @Override
            public void onCachedUI(List<SubscriptionInformationRecord> records) {
                updatePlans(records);
            }

            @Override
            public void onSuccessUI(List<SubscriptionInformationRecord> records) {
                updatePlans(records);
            }

            @Override
            public void onFailureUI(ClientError error) {
                LOG.error("Failure fetching the account subscriptions: {} {}", error.getErrorCode(), error.getMessage());
            }
        });
    }

    private void updatePlans(List<SubscriptionInformationRecord> records) {
        if (records == null) {
            return;
        }
        plansAdapter.clear();
        for (ParcelableSubscriptionInformationRecord record : SubscriptionUtilities.convert(getActivity(), records,
                new AppInfoServiceImpl(getActivity()))) {
            if (!record.isHidden() && isUsedBySubscriber(record)) {
                plansAdapter.add(record);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    private boolean isUsedBySubscriber(ParcelableSubscriptionInformationRecord record) {
        List<ParcelablePlanAllowance> allowances = record.getPlanAllowances();
        if (allowances != null) {
            for (ParcelablePlanAllowance allowance : allowances) {
                if (subscriber.getIdentity().equals(allowance.getSubscriberIdentity())
                        && allowance.getAllowancePercentage() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateCurfews() {
        curfewAdapter.clear();
        List<ParcelableCurfew> curfews = AgentHelperFactory.INSTANCE.getParentalControlHelper()
                .getSubscriberCurfews(subscriber.getIdentity());
        if (curfews == null || curfews.isEmpty()) {
            // A null item is the adapter's "no curfew" row.
            curfewAdapter.add(null);
        } else {
            curfewAdapter.addAll(curfews);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the switched curfew. The save goes to the server off the UI thread, as in the curfew
     * editor; the rows stay disabled until it is done.
     */
    private final CurfewEditCallback curfewEditCallback = new CurfewEditCallback() {
        @Override
        public void editCurfew(final ParcelableCurfew curfew) {
            curfewAdapter.setEnabled(false);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    AgentHelperFactory.INSTANCE.getParentalControlHelper().editCurfew(subscriber.getIdentity(), curfew);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (isAlive()) {
                        curfewAdapter.setEnabled(true);
                        updateCurfews();
                    }
                }
            }.execute();
        }
    };
}
