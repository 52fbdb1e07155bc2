/*
 * Lets the subscriber set a nickname during OOBE. The field is prefilled from the stored phone
 * number or the device model, and Next is enabled only while the text has a non-whitespace
 * character. Next sends the name to the account service. On success the flow moves to the
 * permissions step, number porting or the dashboard, and on failure an error dialog is shown. The
 * cookie captured in onCreateView decides whether the join-flow branch applies.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class UpdateNicknameFragment extends ItsOnOOBEFragment {
    private static final Logger LOG = LoggerFactory.getLogger(UpdateNicknameFragment.class);

    private AccountServiceProvider accountServiceProvider;
    private InitializationProvider initializationProvider;
    private EnhancedEditText nickname;
    private OOBECookie  oobeCookie;

    /**
     * Both providers are taken from the context singleton at construction, so that singleton must
     * be ready before this fragment is created.
     */
    public UpdateNicknameFragment() {
        super();
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.update_nickname_view, container, false);
        // The cookie is read here, so isJoinFlow works only after the view has been created.
        oobeCookie = oobeFragmentHandler.getCookie();
        nickname = view.findViewById(R.id.oobe_update_nickname);
        // The default name goes into the field before the text watcher is added in onViewCreated,
        // so this prefill does not toggle Next, which is enabled just below.
        nickname.append(getDefaultNickname());

        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
        setPageTitle(R.string.oobe_update_nickname_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text disables Next. For example, three spaces trim to empty.
                nextButton.setEnabled(!s.toString().trim().isEmpty());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private String getDefaultNickname() {
        // If the formatted stored phone number comes back empty or null, the device model name is
        // used instead.
        String defaultNickname = PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number"));
        if (StringUtils.isEmpty(defaultNickname)) {
            defaultNickname = Build.MODEL;
        }
        return defaultNickname;
    }

    @Override
    public View getContentView() { return null; }

    /**
     * An overload that takes a cookie. It is not marked as an override and does nothing.
     */
    public void onEnter(OOBECookie cookie) {}

    @Override
    public void onEnter(Object ignored) { }

    @Override
    public void onLeave() { }

    @Override
    public void onPrevious() { }

    @Override
    public void onResume() {
        super.onResume();
        // Title, Next label and Next visibility are applied again on every resume.
        oobeFragmentHandler.setPageTitle(R.string.oobe_update_nickname_title);
        nextButton.setText(R.string.oobe_next);
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void update() {

    }

    @Override
    public void onNext() {
        // The spinner stays on until one of the callbacks below turns it off.
        oobeFragmentHandler.showProgressSpinner(true);
        String snid = initializationProvider.getSubscriberNetworkId();
        // The text is sent as typed, without trimming.
        String name = nickname.getText().toString();

        accountServiceProvider.updateSubscriberNickname(snid, name, new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object response) {
                oobeFragmentHandler.showProgressSpinner(false);
                nextButton.setEnabled(true);

                // Transition to the update permissions step in the join flow
                if (getResources().getBoolean(R.bool.enable_join_update_permissions)) {
                    // Reached only when the permissions flag is on. In the join flow it moves to
                    // the permissions step and returns before the porting check. Otherwise number
                    // porting runs if enabled, and the dashboard if not.
                    if (isJoinFlow()) {
                        oobeFragmentHandler.setNewState(OOBEState.UPDATE_PERMISSIONS);
                        return;
                    }
                }

                // Check if MNP should be launched or not
                if (initializationProvider.getSystemConfiguration().isNumberPortInEnabled()) {
                    // Transition to MNP flow
                    oobeFragmentHandler.setNewState(OOBEState.NUMBER_PORTING);
                } else {
                    // Transition to the dashboard activity
                    goDashboard();
                }

            }

            @Override
            public void onFailureUI(ClientError clientError) {
                // Failure hides the spinner and shows an error dialog, and the Next button is left
                // as it was.
                oobeFragmentHandler.showProgressSpinner(false);
                DialogUtilities.createGenericDialog(getActivity(),
                        R.string.generic_error,
                        R.string.oobe_update_nickname_error,
                        R.string.generic_ok).show();
            }
        });
    }

    /**
     * Determines if the subscriber is currently in a join flow.
     * @return true if the current flow is the join flow
     */
    private boolean isJoinFlow() {
        return oobeCookie.getFlow() == OOBECookie.Flow.JOIN;
    }

}
