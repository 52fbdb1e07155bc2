/*
 * Base class for OOBE screens that links each fragment to its host activity. onAttach requires the
 * activity to implement OOBEFragmentHandler and keeps it, and onCreateView copies the activity's
 * next and previous buttons into fields for subclasses. Most public methods forward straight to
 * that handler. The class also offers exit routes: a join-later dialog or the emergency dialer,
 * chosen by a boolean resource, plus a customer care dialer and a jump to the main dashboard.
 * Subclasses must call super.onCreateView before using nextButton or previousButton.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.bus.EventBus;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public abstract class ItsOnOOBEFragment extends ItsOnFragment  implements OOBEStateHandler, ItsOnStateHandler {
    private static final Logger LOG = LoggerFactory.getLogger("ItsOnOOBEFragment");

    /**
     * These buttons belong to the activity and are shared by every OOBE fragment, so state one
     * screen leaves on them carries over to the next.
     */
    protected Button nextButton;
    protected Button previousButton;
    protected OOBEFragmentHandler oobeFragmentHandler;

    /**
     * Resolved when the fragment object is constructed, so ContextSingleton's context must exist
     * before any subclass is instantiated.
     */
    protected EventBus eventBus = ContextSingleton.getContext().getEventService();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            oobeFragmentHandler = (OOBEFragmentHandler)activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so a host that does not implement
            // OOBEFragmentHandler fails at attach time.
            throw new ClassCastException((getActivity().toString() + " must implement OOBEFragmentHandler or " +
                    "one of it's child interface"));
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Fills the shared button fields that subclasses read after calling this method.
        nextButton = oobeFragmentHandler.getNextButton();
        previousButton = oobeFragmentHandler.getPreviousButton();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads from the handler on each call, unlike the field, which is only set in onCreateView.
     */
    public Button getNextButton() {
        return oobeFragmentHandler.getNextButton();
    }

    public Button getPreviousButton() {
        return oobeFragmentHandler.getPreviousButton();
    }

    public void setNewState(OOBEState newState) {
        oobeFragmentHandler.setNewState(newState);
    }

    public void setNewState(OOBEState newState, Object parameter) {
        oobeFragmentHandler.setNewState(newState, parameter);
    }

    public void setPageTitle(String title) {
        oobeFragmentHandler.setPageTitle(title);
    }

    public void setPageTitle(int titleId) {
        oobeFragmentHandler.setPageTitle(titleId);
    }

    public void showWaitingDialog(boolean showWaitingDialog, int titleId, int messageId) {
        oobeFragmentHandler.showWaitingDialog(showWaitingDialog, titleId, messageId);
    }

    public void showProgressSpinner(boolean showProgressSpinner) {
        oobeFragmentHandler.showProgressSpinner(showProgressSpinner);
    }

    /**
     * Show a dialog asking if the user wants to join later
     * in OOBE or not.
     */
    private void showJoinLaterDialog() {
        final Activity activity = getActivity();

        DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes this activity and the ones below it in the task that share its
                // affinity, leaving OOBE.
                activity.finishAffinity();
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogUtilities.createTwoButtonsDialog(
                        getActivity(),
                        R.drawable.icon_hand,
                        R.string.oobe_activation_no_account_join_later_title,
                        R.string.oobe_activation_no_account_join_later_confirm,
                        R.string.oobe_activation_no_account_join_later,
                        yesClickListener,
                        R.string.oobe_activation_no_account_join_now_button,
                        cancelListener).show();
    }

    protected void showJoinLaterDialogOrLaunchEmergencyDialer(){
        // With the enable_mandatory_oobe resource set to true, no exit is offered and back leads
        // only to the emergency dialer.
        if(getResources().getBoolean(R.bool.enable_mandatory_oobe)){
            launchEmergencyDialer();
        }else{
            showJoinLaterDialog();
        }
    }

    protected void launchEmergencyDialer(){
        Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        // Opens the emergency dialer in a new task that stays out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    protected void launchCustomerCareDialer(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Builds a tel: URI from a string resource; ACTION_DIAL opens the dialer with the number
        // filled in but does not place the call.
        String phoneNumber = "tel:" + getString(R.string.oobe_eula_customer_care_short_code);
        intent.setData(Uri.parse(phoneNumber));
        startActivity(intent);
    }

    protected void goDashboard(){

        LOG.debug("Starting Main Dashboard activity");
        final Intent goDashboard = new Intent(getActivity(), MainDashboardActivity.class);

        goDashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Clears any existing dashboard instances above it; the current OOBE activity is then
        // finished so back does not return here.
        goDashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goDashboard);

        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

}
