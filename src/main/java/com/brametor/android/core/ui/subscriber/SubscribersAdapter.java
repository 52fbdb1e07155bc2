/*
 * Renders each subscriber as one list row with a nickname, an optional number line, a manage badge
 * and a self tag. The nickname gets a suspension suffix when either the whole account or that
 * subscriber is suspended. The formatted national number shows only when it adds something beyond
 * the nickname. The manage badge appears for role 3 when account control is enabled, and the tag
 * marks a subscriber flagged as self. Rows are recycled, so each indicator's visibility is set
 * again on every bind.
 */
package com.brametor.android.core.ui.subscriber;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class SubscribersAdapter extends ArrayAdapter<ParcelableSubscriber> {
    Context mContext;
    private LayoutInflater mInflater;
    private ServiceConnector mConnector;

    public SubscribersAdapter(Context context, ServiceConnector connector) {
        // Resource id 0 is passed because getView inflates its own row layout; items are added
        // through the inherited ArrayAdapter methods.
        super(context, 0);
        mContext = context;
        mConnector = connector;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view keeps the state of the item it last showed, so every child below is
        // reset explicitly.
        if (view == null) {
            view = mInflater.inflate(R.layout.subscriber_item, parent, false);
        }

        ParcelableSubscriber subscriber = this.getItem(position);

        TextView nameView = (TextView)view.findViewById(R.id.subscriber_name);
        TextView numberView = (TextView)view.findViewById(R.id.subscriber_number);

        // Either level of suspension marks the row; for example, an active subscriber on a
        // suspended account still gets the suffix.
        boolean subscriberSuspended = ContextSingleton.getContext().getAccountServiceProvider()
                .isAccountSuspended() || subscriber.isSuspended();
        String nickname = subscriberSuspended ?
                subscriber.getNickName() + mContext.getString(R.string.suspension_suffix)
                : subscriber.getNickName();

        // The pattern is tested on the raw nickname rather than the suffixed text, so a
        // phone-number nickname is still detected when the suspension suffix is added.
        if (Patterns.PHONE.matcher(subscriber.getNickName()).matches()) {
            nameView.setText("\u200e" + nickname); // Left-to-right mark so the number keeps LTR direction
        } else {
            nameView.setText(nickname);
        }
        String cellnumber = PhoneNumberUtilities.getFormattedNationalNumber(subscriber.getCallNumber());

        // The number line is hidden when the nickname is empty or already matches the formatted
        // number, so the same digits never appear twice.
        if (!TextUtils.isEmpty(subscriber.getNickName()) &&
                !Utilities.compareNickNameAndPhoneNumber(subscriber.getNickName(), cellnumber)) {
            numberView.setText(cellnumber);
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }

        View ownerView = view.findViewById(R.id.subscriber_can_manage);
        // Hidden first so a recycled row drops the badge when account control is off or the role
        // is not 3.
        ownerView.setVisibility(View.GONE);
        if (mContext.getResources().getBoolean(R.bool.enable_account_control)) {
            ownerView.setVisibility(View.GONE);
            if(subscriber.getRole() == 3) ownerView.setVisibility(View.VISIBLE);
        }
        // These indicators are always hidden here; the parental control icon uses INVISIBLE, so it
        // still keeps its space in the layout.
        view.findViewById(R.id.subscriber_has_curfew).setVisibility(View.GONE);
        view.findViewById(R.id.subscriber_nowifi).setVisibility(View.GONE);
        view.findViewById(R.id.subscriber_parental_control_icon).setVisibility(View.INVISIBLE);

        View isSelfIndicator = view.findViewById(R.id.subscriber_self_tag);
        if (subscriber.isSelf()) {
            isSelfIndicator.setVisibility(View.VISIBLE);
        } else {
            isSelfIndicator.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
