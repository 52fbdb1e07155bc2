/*
 * Builds the SIM selection dialog. It looks up the device's subscriptions, keeps those whose MDN
 * is in the passed list and adds one radio item for each. The Select button stays disabled until a
 * radio button is checked. Pressing it broadcasts the chosen MDN inside this app as the SIM select
 * response that EligibilityHelperImpl turns into an agent event. It then dismisses the dialog and
 * finishes the host activity.
 */
package com.brametor.android.core.eligibility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brametor.android.core.common.R;
import com.brametor.android.core.util.TelephonyHelper;
import com.brametor.client.core.config.TelephonySubscriptionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SimSelectFragment extends DialogFragment {
    private static final Logger LOG =
            LoggerFactory.getLogger(SimSelectFragment.class);

    private static String IMSIS = "IMSIS";
    private static String MDN = "MDN";

    private Button select;
    /**
     * Maps each generated radio button id to the MDN of the subscription that button shows; filled
     * while building the dialog and read when Select is pressed.
     */
    private Map<Integer, String> radioIds = new HashMap<Integer, String>();

    private RadioGroupPlus radioGroup;

    /**
     * The arguments go in a Bundle so they survive when the fragment is recreated.
     */
    public static SimSelectFragment newInstance(ArrayList<String> imsis, String mdn) {
        SimSelectFragment f = new SimSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(IMSIS, imsis);
        args.putSerializable(MDN, mdn);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Collection<String> imsis = (Collection<String>) getArguments().getSerializable(IMSIS);
        String mdn  = getArguments().getString(MDN);

        Collection<TelephonySubscriptionInfo> sis =
                (Collection<TelephonySubscriptionInfo>) TelephonyHelper.getSubscriptionInfos(getActivity(), mdn);

        Collection<TelephonySubscriptionInfo> visible = new ArrayList<TelephonySubscriptionInfo>();

        for (TelephonySubscriptionInfo si : sis) {
            // Each list entry is compared with a subscription's MDN; subscriptions not in the list
            // are left out of the dialog.
            if (imsis.contains(si.getMdn())) {
                visible.add(si);
                LOG.debug("IN {}", si.getMdn());
            } else {
                LOG.debug("OUT {}", si.getMdn());
            }
        }

        // With no matching subscription, both the dialog and its host activity are closed.
        if (visible.size() == 0) {
            LOG.error("No matching sim?");
            dismiss();
            getActivity().finish();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.sim_select, null);

        select = (Button) view.findViewById(R.id.select);
        radioGroup = (RadioGroupPlus) view.findViewById(R.id.simGroup);

        select.setEnabled(false);

        for (TelephonySubscriptionInfo tsi : visible) {

            View child = LayoutInflater.from(getActivity()).inflate(R.layout.sim_item, null);
            ViewGroup vg = (ViewGroup) child;
            // give each radio button a unique id mapped to its SIM's MDN
            for (int i = 0; i < vg.getChildCount(); i++) {
                View cv = vg.getChildAt(i);
                if (cv instanceof RadioButton) {
                    cv.setId(View.generateViewId());
                    radioIds.put(cv.getId(), tsi.getMdn());
                    }
            }

            TextView info = (TextView) child.findViewById(R.id.info);

            // The format arguments are carrier name, display name, slot id and MDN, in that order;
            // null names become empty strings.
            info.setText(
                String.format(getString(R.string.dt_sim_item_detail),
                        tsi.getCarrierName() != null ? tsi.getCarrierName() : "",
                        tsi.getDisplayName() !=null ? tsi.getDisplayName() : "",
                        tsi.getSlotId(),
                        tsi.getMdn()));

            radioGroup.addView(child);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final RadioGroupPlus group, final int checkedId)
            {
                LOG.debug("Check {} {}", checkedId, radioIds.get(checkedId));
                // Any check enables Select, and it stays enabled from then on.
                select.setEnabled(true);
            }
        });


        builder.setView(view);
        builder.setTitle(R.string.dt_title_sim_select);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // getCheckedRadioButtonId gives -1 when nothing is checked, and that id maps to
                // null here.
                String mdn = radioIds.get(radioGroup.getCheckedRadioButtonId());

                if (mdn == null) {
                    LOG.debug("Nothing selected yet");
                    return;
                }

                LOG.debug("Selected {}", mdn);

                Intent i = new Intent("com.brametor.android.SIM_SELECT_RESPONSE");
                // setPackage limits delivery to this app's receivers, where the
                // SIM_SELECT_RESPONSE action becomes a SimSelectResultEvent.
                i.setPackage(getActivity().getPackageName());
                i.putExtra("EXTRA_SIM_SELECT", mdn);

                getActivity().sendBroadcast(i);
                dismiss();
                getActivity().finish();
            }
        });

        builder.setMessage(R.string.dt_body_sim_select);
        return builder.create();
    }
}
