/*
 * Shows the generic ineligibility screen: a message and a support button whose behaviour is set up
 * by Utilities. Both texts come from one of two string sets, chosen by whether the initialization
 * provider reports wrong branding.
 */
package com.brametor.android.core.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class IneligibleGenericFragment extends ItsOnFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ineligible_generic_fragment, container, false);
        Button contactSupportButton = (Button)view.findViewById(R.id.purchase_sim_contact_support_button);
        TextView ineligibleTextView = (TextView)view.findViewById(R.id.ineligible_message);

        // Sets up the button's behaviour here, while its text is set below according to the
        // branding check.
        Utilities.setupIneligibleButton(getContext(), contactSupportButton);

        // When branding is wrong both texts use the wrong-branding strings, otherwise both use the
        // contact-support strings.
        if (ContextSingleton.getContext().getInitializationProvider().isWrongBranding()) {
            ineligibleTextView.setText(getString(R.string.wrong_branding_generic_ineligible_message));
            contactSupportButton.setText(getString(R.string.wrong_branding_generic_ineligible_purchase_button_text));
        } else {
            ineligibleTextView.setText(getString(R.string.contact_support_generic_ineligible_message));
            contactSupportButton.setText(getString(R.string.contact_support_generic_ineligible_purchase_button_text));
        }

        return view;
    }

    @Override
    public void update() {

    }
}
