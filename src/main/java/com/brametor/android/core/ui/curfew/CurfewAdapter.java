/*
 * Renders a subscriber's curfews as list rows. A null item is drawn with a separate "no curfew"
 * layout. Other rows show the name, the start–end time, the days string and icons for the
 * telephony, internet and app restrictions. Tapping the details area opens CurfewEditActivity with
 * the curfew, the subscriber and an OPERATION extra chosen by mIsClone. In normal mode the toggle
 * flips the curfew's enabled flag and hands the curfew to editCallback; in clone mode the toggle
 * and edit icon are hidden. The enabled field, set through setEnabled, gates both taps and
 * toggles.
 */
package com.brametor.android.core.ui.curfew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.ui.subscriber.SubscriberDetailFragment;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CurfewAdapter extends ArrayAdapter<ParcelableCurfew> {
    private static final Logger LOG = LoggerFactory.getLogger(CurfewAdapter.class);

    Context mContext;
    /**
     * When false, taps on a row do nothing and toggle changes are reverted.
     */
    boolean enabled = true;
    ParcelableSubscriber subscriber;
    ServiceConnector mConnector;
    SubscriberDetailFragment.CurfewEditCallback editCallback;
    boolean mIsClone;
    private LayoutInflater mInflater;

    public CurfewAdapter(Context context, ParcelableSubscriber subscriber,
            ServiceConnector connector, boolean isClone, SubscriberDetailFragment.CurfewEditCallback callback) {
        // The layout resource is 0 because getView inflates its own layouts and never relies on
        // the superclass's.
        super(context, 0);
        mContext = context;
        this.subscriber = subscriber;
        mConnector = connector;
        mIsClone = isClone;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        editCallback = callback;
    }

    public void setEnabled(boolean enabled) {
        LOG.debug("Setting enable status {}", enabled);
        this.enabled = enabled;
    }

    public void setSubscriber(ParcelableSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ParcelableCurfew curfew = getItem(position);

        if (curfew == null) {
            // If this is the special "no curfew" curfew then return a special view
            if ((view == null) || (view.findViewById(R.id.curfews_none_item_container) == null)) {
                view = mInflater.inflate(R.layout.curfews_none_item, parent, false);
            }
            return view;

        } else {
            if ((view == null) || (view.findViewById(R.id.curfew_item_container) == null)) {
                view = mInflater.inflate(R.layout.curfew_item, parent, false);
            }

            TextView name = (TextView) view.findViewById(R.id.curfew_name);
            TextView dayofweek = (TextView) view.findViewById(R.id.curfew_dayofweek);
            TextView duration = (TextView) view.findViewById(R.id.curfew_hours);

            name.setText(curfew.getName());
            duration.setText(mContext.getString(R.string.curfew_save_confirm_fromto_format, curfew.getStartTime(), curfew.getEndTime()));

            dayofweek.setText(CurfewUtilities.getDoWString(curfew.getDays()));

            View novoice = view.findViewById(R.id.icon_novoice);
            View nomessages = view.findViewById(R.id.icon_nomessaging);
            View nointernet = view.findViewById(R.id.icon_nointernet);
            View app = view.findViewById(R.id.icon_app);

            // One flag controls both the voice icon and the messaging icon.
            if (curfew.isRestrictTelephony()) {
                novoice.setVisibility(View.VISIBLE);
                nomessages.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon slots in place, so the icons stay
                // aligned across rows.
                novoice.setVisibility(View.INVISIBLE);
                nomessages.setVisibility(View.INVISIBLE);
            }

            if (curfew.getAppRestrictionType() == ParcelableCurfew.AppRestrictionType.RESTRICT_INTERNET) {
                nointernet.setVisibility(View.VISIBLE);
            } else {
                nointernet.setVisibility(View.INVISIBLE);
            }

            if (curfew.getAppRestrictionType() == ParcelableCurfew.AppRestrictionType.RESTRICT_APP) {
                app.setVisibility(View.VISIBLE);
            } else {
                app.setVisibility(View.INVISIBLE);
            }


            // The listener is set again on every bind so that it captures the curfew for this
            // position, not the one a recycled view showed before.
            view.findViewById(R.id.details_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    Intent intent = new Intent(mContext, CurfewEditActivity.class);
                    intent.putExtra("CURFEW", curfew);
                    intent.putExtra("SUBSCRIBER", subscriber);
                    if (mIsClone) {
                        intent.putExtra("OPERATION", "OPERATION_CLONE");
                    } else {
                        intent.putExtra("OPERATION", "OPERATION_EDIT");
                    }
                    mContext.startActivity(intent);
                }
            });

            final ToggleButton enable = (ToggleButton) view.findViewById(R.id.curfew_enable);
            // A cloned curfew cannot be switched on or off from the list; GONE also removes the
            // edit icon's space.
            if (mIsClone) {
                enable.setVisibility(View.INVISIBLE);
                View editIcon = view.findViewById(R.id.curfew_edit);
                editIcon.setVisibility(View.GONE);
            } else {
                enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // This guard ends the loops. The setChecked at the end of the bind, and
                        // each revert below, call this listener again with isChecked equal to the
                        // curfew's state, so it returns at once. For example, a disabled curfew
                        // toggled on with no network reverts to false, and the second call sees
                        // false equal to isEnabled() and returns.
                        if (isChecked == curfew.isEnabled()) {
                            return;
                        }

                        if (!enabled) {
                            enable.setChecked(!isChecked);
                            return;
                        }

                        // Runs only after the enabled check. The dialog check reverts the toggle
                        // when there is no network, so the row never shows a state that was not
                        // sent.
                        if (!DialogUtilities.checkNetworkAndShowDialog(mContext)) {
                            // If no network, then revert
                            enable.setChecked(!isChecked);
                            return;
                        }

                        // Without a callback the curfew object is left unchanged, even though the
                        // toggle keeps its new position.
                        if (editCallback == null) {
                            return;
                        }

                        // The curfew held by this adapter is changed in place before it is passed
                        // to the callback, so later rebinds show the new state.
                        if (isChecked) {
                            curfew.setEnabled(true);
                            ToastUtil.showCustomToast(mContext, "Enabling " + curfew.getName(),
                                    CustomToast.ToastType.INFO);
                        } else {
                            curfew.setEnabled(false);
                            ToastUtil.showCustomToast(mContext, "Disabling " + curfew.getName(),
                                    CustomToast.ToastType.INFO);
                        }
                        editCallback.editCurfew(curfew);
                    }
                });
                // Runs after the new listener is attached. The listener sees isChecked equal to
                // curfew.isEnabled() and returns, so binding never sends an edit.
                enable.setChecked(curfew.isEnabled());
            }
            return view;
        }
    }
}
