/*
 * Shared base for the porting step screens. Each subclass supplies a layout id, binds its views in
 * findAllViewsById and refreshes them in update, which runs on every resume. Navigation, page
 * titles, the next button and the waiting dialog go through the PortingFragmentCallback given at
 * construction. The order of calls matters: onAttach stores the context, onCreateView inflates the
 * layout, and onEnter loads the porting state from the provider. The static port info and carrier
 * list are shared by every step instance, so they keep their data from one step to the next.
 */
package com.brametor.android.core.ui.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FixedFragment;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.OOBEState;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.ValidationUtilities;
import com.brametor.client.core.model.porting.ClientPortCarrierField;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;
import com.brametor.client.core.porting.PortInfo;
import com.brametor.client.core.porting.PortingState;
import com.brametor.client.core.providers.PortingServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * The Base Fragment for showing all steps in the porting
 */
public abstract class PortingBaseFragment extends FixedFragment implements ItsOnStateHandler {

    /**
     * Names compared with ClientPortCarrierField.getName() in getCarrierField; a name the
     * carrier's list does not contain gives null there.
     */
    protected static final String FIELD_ACCOUNT_NUMBER = "accountNumber";
    protected static final String FIELD_PASSWORD_PIN = "passwordPin";
    protected static final String FIELD_FIRST_NAME = "firstName";
    protected static final String FIELD_LAST_NAME = "lastName";
    protected static final String FIELD_BUSINESS_NAME = "businessName";
    protected static final String FIELD_STREET_NUMBER = "streetNumber";
    protected static final String FIELD_STREET_NAME = "streetName";
    protected static final String FIELD_CITY = "city";
    protected static final String FIELD_STATE = "state";
    protected static final String FIELD_ZIP = "zipCode";

    /**
     * Secure settings key read by isUserSetupComplete, where a nonzero value counts as setup
     * finished.
     */
    private static final String USER_SETUP_COMPLETE = "user_setup_complete";

    private static final Logger LOG = LoggerFactory.getLogger(PortingBaseFragment.class);

    protected Context context;
    /**
     * Fetched once, when the fragment object is built, so ContextSingleton must already be set up
     * before any step is constructed.
     */
    protected PortingServiceProvider portingProvider = ContextSingleton.getContext().getPortingServiceProvider();
    protected PortingFragmentCallback cb;
    /**
     * Assigned only in onEnter, so it stays null until the host calls onEnter.
     */
    protected PortingState portingState;

    /**
     * Set in onCreateView; findViewById and onPause both dereference it.
     */
    protected View rootView;
    protected Button nextButton;

    /**
     * Static, so one PortInfo and one carrier list live for the whole process and are shared by
     * every step; recreating a fragment does not reset them.
     */
    protected static PortInfo portInfo = new PortInfo();
    protected static List<ClientPortCarrierItem> carrierList = new ArrayList<ClientPortCarrierItem>();

    /**
     * The callback is stored as given; every navigation helper below dereferences it, so it must
     * not be null.
     */
    public PortingBaseFragment(PortingFragmentCallback cb) {
        this.cb = cb;
    }

    protected abstract int getLayoutId();

    protected abstract void findAllViewsById();

    /***
     * Initialize elements on the view before showing
     * View should use the available data inside portingState
     */
    public abstract void update();

    @Override
    public void onPause() {
        super.onPause();
        // Uses the context from onAttach and the root view from onCreateView to hide the soft
        // keyboard when the step leaves the screen.
        Utilities.hideKeyBoard(context, rootView);
    }

    protected boolean isOOBECompleted() {
        return cb.isOOBECompleted();
    }

    protected void backToPreviousState() {
        cb.backToPreviousState();
    }

    /**
     * Passes null as the extra info to the two-argument form.
     */
    protected void setNewState(NumberPortingFragment.PortingState state) {
        setNewState(state, null);
    }

    protected void setNewState(NumberPortingFragment.PortingState state, Object extraInfo) {
        cb.setNewState(state, extraInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later helpers such as onPause and isUserSetupComplete, which need a Context
        // after attach.
        this.context = activity;
    }

    @Override
    public void onEnter(Object extraInfo) {
        // Reloads the provider's state on every entry and caches the host's shared next button for
        // subclasses.
        portingState = portingProvider.getPortingState();
        nextButton = getNextButton();
    }

    public Button getNextButton() {
        return cb.getNextButton();
    }

    public void setNewState(OOBEState state) {
        cb.setNewState(state);
    }

    public void setPageTitle(String title) {
        cb.setPageTitle(title);
    }

    public void setPageTitle(int resId) {
        cb.setPageTitle(resId);
    }

    public void showWaitingDialog(boolean b, int titleResId, int msgResId){
        cb.showWaitingDialog(b, titleResId, msgResId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs update each time the step returns to the foreground, so update must tolerate
        // repeated calls.
        update();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
            Bundle bundle) {
        super.onCreateView(inflator, container, bundle);

        LOG.debug("Porting: {}: onCreateView()", getClass());
        // attachToRoot is false; the returned view is added to the container by the fragment
        // framework, not here.
        rootView = inflator.inflate(getLayoutId(), container, false);
        // A missing layout finishes the whole activity and returns a blank placeholder, so the
        // caller still gets a non-null view.
        if (rootView == null) {
            LOG.error("Porting: The layout not found");
            getActivity().finish();
            return new View(getActivity());
        }
        try {
            // findViewById throws InflateException for any missing id; that lands in the catch
            // below, which also finishes the activity.
            findAllViewsById();
            return rootView;
        } catch (Exception e) {
            LOG.error("Porting: There were exceptions inflating layout: {}", e.getMessage());
            getActivity().finish();
            return new View(getActivity());
        }
    }

    /**
     * Unlike the platform lookup, this never returns null: a missing id throws InflateException,
     * which onCreateView catches.
     */
    protected View findViewById(int resId) {
        View view = rootView.findViewById(resId);
        if (view == null) {
            throw new InflateException();
        } else {
            return view;
        }
    }

    /**
     * Whitespace-only text counts as blank, so "  " gives true.
     */
    protected boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    protected boolean isBlank(EditText et) {
        return isBlank(getText(et));
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Trims surrounding whitespace, so " 123 " yields "123".
     */
    protected String getText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * An optional field accepts blank input outright; otherwise the carrier's regex decides when
     * one is set, and without a regex any non-blank text passes. For a required field with no
     * regex, "  " fails and "42" passes. Any exception, such as from a null field, yields false.
     */
    protected boolean isValidInput(ClientPortCarrierField field, String inputStr) {
        try {
            if (!field.isRequired() && isBlank(inputStr)) {
                return true;
            }
            if (field.getRegex() != null) {
                LOG.debug("Porting: getRegex: {}", field.getRegex());
                return ValidationUtilities.isMatch(inputStr, field.getRegex());
            } else {
                LOG.debug("Porting: There's no regex");
                return !isBlank(inputStr);
            }
        } catch (Exception e) {
            LOG.debug("Porting: There's an exception occurred while validating input: {}", e.getMessage());
        }
        return false;
    }

    /**
     * Linear search that returns the first field whose name equals fieldName. It returns null when
     * the list is null or empty, when no name matches, or when an exception is thrown, for example
     * from a null carrier.
     */
    protected ClientPortCarrierField getCarrierField(ClientPortCarrierItem carrier, String fieldName) {
        try {
            ClientPortCarrierField clientPortCarrierField = null;
            List<ClientPortCarrierField> clientPortCarrierFieldList = carrier.getPortCarrierFields();
            if (clientPortCarrierFieldList != null && clientPortCarrierFieldList.size() > 0) {
                for (ClientPortCarrierField field : clientPortCarrierFieldList) {
                    if (field.getName().equals(fieldName)) {
                        clientPortCarrierField = field;
                        break;
                    }
                }
            }
            LOG.debug("Porting: ClientPortCarrierField: {} => {}", fieldName, clientPortCarrierField != null ? "Found" : "Not Found");
            return clientPortCarrierField;
        } catch (Exception e) {
            LOG.error("Porting: Something wrong while getting ClientPortCarrierField from fieldName: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Null-safe: a field the carrier does not define is treated as optional.
     */
    protected boolean isRequiredField(ClientPortCarrierField field) {
        return field != null && field.isRequired();
    }

    /**
     * When setup is complete only the host activity is finished; otherwise the dashboard is opened
     * before finishing.
     */
    protected void finishPorting() {
        if (isOOBECompleted()) {
            getActivity().finish();
        } else {
            goDashboard();
        }
    }

    protected void goDashboard() {
        Intent dashboardIntent = new Intent(getActivity(), MainDashboardActivity.class);

        // Suppresses the transition animation while the current activity is swapped for the
        // dashboard.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(dashboardIntent);
        getActivity().finish();
    }

    /**
     * Masks every character except the last two, so "123456" becomes "****56", and strings of two
     * or fewer characters come back unchanged. A null input throws inside the try and yields an
     * empty string.
     */
    protected String getAsteriskPassword(String pass){
        try {
            char[] masked = pass.toCharArray();
            int i = 0;
            while(i < masked.length-2){
                masked[i] = '*';
                i++;
            }
            return new String(masked);
        } catch (Exception e){
            LOG.error("Porting: getAsteriskPassword(): an exception occurred: {}", e.getMessage());
        }
        return "";
    }

    /**
     * True if either the host reports setup complete or the secure setting says so.
     */
    protected boolean isDoImmediatePort() {
        return isOOBECompleted() || isUserSetupComplete();
    }

    private boolean isUserSetupComplete() {
        boolean retVal = false;
        try {
            // A missing setting throws SettingNotFoundException and is treated as not complete.
            if (Settings.Secure.getInt(context.getContentResolver(), USER_SETUP_COMPLETE) != 0) {
                retVal = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            LOG.error("Porting: The setting {} not found: {}", USER_SETUP_COMPLETE, e);
        }

        LOG.debug("Porting: {}: {}", USER_SETUP_COMPLETE, retVal);

        return retVal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
