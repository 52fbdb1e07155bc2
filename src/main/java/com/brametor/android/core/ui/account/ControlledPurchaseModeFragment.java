/*
 * Shows a switch for controlled purchase mode, where mode on means the customer's auto-purchase
 * flag is false. A user toggle, or an enable or disable deeplink from the launching intent, sends
 * an update to the account service. On success the switch, the promo banners and a confirmation
 * dialog are refreshed from the current customer; on failure the switch is put back. When
 * credentials exist but the user is not signed in, a sign-in is requested first. The switch
 * listener is removed whenever the code sets the switch itself, so only user toggles send
 * requests.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.AuthUpdatedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;

import sa.ixsabex.app2.R;

public class ControlledPurchaseModeFragment extends ItsOnFragment {
    private Switch switchButton;
    private Dialog dialog;
    private TextView tvDescription;
    private PromoSliderView promoSliderView;
    private String currentDeeplink;

    /**
     * Runs only for user toggles because updateSwitchButton detaches it while setting the switch;
     * isChecked is the state the user chose.
     */
    private CompoundButton.OnCheckedChangeListener switchButtonListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(
                CompoundButton buttonView, final boolean isChecked) {
            if (isAllowToProceed()) {
                updateControlledPurchaseMode(isChecked);
            } else {
                // Invoke Sign in dialog
                doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        // After a successful sign-in, the request is sent with the state the user
                        // chose.
                        updateControlledPurchaseMode(isChecked);
                    }

                    @Override
                    public void onFailure() {
                        // Revert the switch
                        updateSwitchButton(!isChecked);
                    }
                }, null, true);
            }
        }
    } ;
    /**
     * An AuthUpdatedEvent whose action is CANCEL finishes the host activity; all other events are
     * ignored.
     */
    private ItsOnEventSubscriber authUpdatedEvent = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            if (event instanceof AuthUpdatedEvent) {
                AuthUpdatedEvent authEvent = (AuthUpdatedEvent) event;
                if(authEvent.getAction() == AuthUpdatedEvent.ACTION.CANCEL) {
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the permissionHandler
        setPermissionProtection(getDefaultSigninRequirePermissionHandler(R.string.sign_in_required, false, new Runnable() {
            @Override
            public void run() {
                doAction(currentDeeplink);
            }
        }));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.controlled_purchase_mode_layout, container, false);
        switchButton = (Switch) v.findViewById(R.id.switch_button);
        promoSliderView = v.findViewById(R.id.promoView);
        setActionBarTitle(R.string.controlled_purchase_mode_header);
        // The deeplink is read from the intent, so resetDeeplink changing that extra also changes
        // what a re-created view reads here.
        currentDeeplink = getActivity().getIntent().getStringExtra(
                "com.brametor.android.extra.EXTRA_DEEPLINK_URI");

        promoSliderView.getBannersPlanCatalog(promoSliderView.getTag(), true);

        accountServiceProvider.subscribe(AuthUpdatedEvent.class, authUpdatedEvent);

        tvDescription = v.findViewById(R.id.description);
        // The description string holds HTML markup, which Html.fromHtml turns into styled text.
        tvDescription.setText(Html.fromHtml(getString(R.string.controlled_purchase_mode_description)));

        // When the user may proceed, an enable or disable deeplink runs at once; otherwise the
        // permission handler set in onCreate runs it after sign-in.
        if (isAllowToProceed()) {
            doAction(currentDeeplink);
        }

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the switch from the current customer.
        updateSwitchButton(accountServiceProvider.getCurrentCustomer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the subscription made in onCreateView.
        accountServiceProvider.unsubscribe(AuthUpdatedEvent.class, authUpdatedEvent);
    }

    @Override
    public void update() {
        // Does the same switch refresh as onResume.
        updateSwitchButton(accountServiceProvider.getCurrentCustomer());
    }

    private void showWaitingDialog(boolean showDialog) {
        // Keeps at most one spinner: showing while one exists, or hiding when none exists, does
        // nothing. The spinner can't be cancelled, so it stays up until the request answers.
        if (showDialog && dialog  == null) {
            dialog = DialogUtilities.createSpinnerProgressDialogWithWaitMessage(getContext());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (!showDialog && dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    private void showInformationDialog(Customer customer) {
        // With no customer or a null auto-purchase flag, no dialog is shown.
        if (customer != null && customer.getAutoPurchaseEnabled() != null) {
            boolean isEnabled = customer.getAutoPurchaseEnabled();
            // The texts follow the new flag: auto purchase enabled means the mode was just turned
            // off, so the "off" texts are used, and a false flag gives the "on" texts.
            int dialogTitle = isEnabled ? R.string.controlled_purchase_mode_off_header : R.string.controlled_purchase_mode_on_header;
            int dialogMessage = isEnabled ? R.string.controlled_purchase_mode_off_description : R.string.controlled_purchase_mode_on_description;
            Dialog alertDialog = DialogUtilities.createOkDialog(context, getString(dialogTitle),
                    getString(dialogMessage), null, R.drawable.ic_success);
            TextView tvTitle = alertDialog.findViewById(R.id.dialog_title);
            // The title line limit comes from an integer resource.
            tvTitle.setMaxLines(getResources().getInteger(R.integer.dialog_header_max_line));
            alertDialog.show();
        }
    }

    private void resetDeeplink() {
        // Don't do this action anymore after user change the status
        getActivity().getIntent().putExtra("com.brametor.android.extra.EXTRA_DEEPLINK_URI", getString(R.string.deeplink_controlled_purchase));
        currentDeeplink = getString(R.string.deeplink_controlled_purchase);
    }

    private void doAction(String deeplink) {
        // Only the exact enable or disable deeplink strings cause an update; any other value is
        // ignored.
        if (deeplink.equals(getString(R.string.deeplink_controlled_purchase_enable))) {
            updateControlledPurchaseMode(true);
            resetDeeplink();
        } else if (deeplink.equals(getString(R.string.deeplink_controlled_purchase_disable))) {
            updateControlledPurchaseMode(false);
            resetDeeplink();
        }
    }

    private void updateControlledPurchaseMode(final boolean controlledPurchaseMode) {
        // The spinner is shown before the request and is hidden in both the success and the
        // failure callback.
        showWaitingDialog(true);
        accountServiceProvider.updateControlledPurchaseMode(controlledPurchaseMode, new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object object) {
                showWaitingDialog(false);
                // Banners are reloaded after the change.
                promoSliderView.getBannersPlanCatalog(promoSliderView.getTag(), true);
                Customer customer = accountServiceProvider.getCurrentCustomer();
                updateSwitchButton(customer);
                showInformationDialog(customer);
            }

            @Override
            public void onFailureUI(ClientError error) {
                showWaitingDialog(false);
                // Set back the value of switch button
                updateSwitchButton(!controlledPurchaseMode);
                // Timeouts, reported either way, get a short toast; every other error gets a
                // generic dialog.
                if (Utilities.isRequestTimedOutError(error) || Utilities.isRequestTimedOutByRestFailureType(error)) {
                    ToastUtil.showCustomToast(getContext(), getString(R.string.CONNECTION_TIMEOUT));
                } else {
                    DialogUtilities.showErrorDialog(getContext(), R.string.error_unknown, null);
                }
            }
        });
    }

    private void updateSwitchButton(boolean isSetChecked) {
        // The listener is detached so that setChecked does not fire onCheckedChanged and send
        // another update, then it is attached again.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(isSetChecked);
        switchButton.setOnCheckedChangeListener(switchButtonListener);
    }

    private boolean isAllowToProceed() {
        // Sign-in is needed only when credentials exist but the user is not signed in; with no
        // credentials at all, or when signed in, the user may proceed.
        return !accountServiceProvider.hasCredentialsEstablished() || accountServiceProvider.isSignedIn();
    }

    private void updateSwitchButton(Customer customer) {
        if (customer != null) {
            boolean controlledPurchaseMode;
            // The switch shows the inverse of auto purchase, for example an enabled flag gives a
            // switch that is off, and a null flag falls back to a boolean resource default.
            if (customer.getAutoPurchaseEnabled() != null) {
                controlledPurchaseMode = !customer.getAutoPurchaseEnabled();
            } else {
                controlledPurchaseMode = getResources().getBoolean(R.bool.controlled_purchase_mode_default);
            }
            updateSwitchButton(controlledPurchaseMode);
        } else {
            // With no current customer the switch is set off and a generic error dialog is shown.
            updateSwitchButton(false);
            DialogUtilities.showErrorDialog(getContext(), R.string.error_unknown, null);
        }
    }
}
