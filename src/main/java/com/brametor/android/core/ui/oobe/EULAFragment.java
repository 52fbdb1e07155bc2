/*
 * Runs the terms-acceptance step of the first-run setup flow. The layout's description text gets
 * its placeholder tokens swapped for tappable links to the license dialog, the terms dialog and
 * the customer-care dialer. The page stays invisible behind a spinner while the terms state is
 * fetched. If the terms are already accepted, the step is skipped; a 404 means there is no record
 * yet, so the page is shown; any other failure switches the flow to the service-unavailable state.
 * Tapping next sends the acceptance and then goes to order-plan creation when the setup cookie
 * carries a flow, or to the dashboard when it does not.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.SubscriberLanguageSelectionDialog;
import com.brametor.android.core.ui.SubscriberLocaleBaseDialog;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientServiceTermsResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

public class EULAFragment extends ItsOnOOBEFragment {
    private static final Logger LOG = LoggerFactory.getLogger(EULAFragment.class);
    /**
     * Both providers are read from the context singleton once, when the fragment instance is
     * constructed, and are reused by every callback below.
     */
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    /**
     * Built on the first tap of the language selector and reused for later taps, so the same
     * dialog instance is shown again.
     */
    private Dialog mLocaleDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.eula_view, container, false);

        // Each link is a SpannableString whose single ClickableSpan covers the whole text, from 0
        // to its length; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        SpannableString eulaString = new SpannableString(getString(R.string.oobe_eula_eula));
        eulaString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A new dialog is created and shown on every tap; nothing caches it.
                Dialog d = NoticesHelper.createEULADialog(context);
                d.show();
            }

        }, 0, eulaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tosString = new SpannableString(context.getString(R.string.oobe_eula_tos));
        tosString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Dialog d = NoticesHelper.createTOSDialog(context);
                d.show();
            }

        }, 0, tosString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString customerCareString = new SpannableString(context.getString(R.string.oobe_eula_customer_care));
        customerCareString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                launchCustomerCareDialer();
            }

        }, 0, customerCareString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final TextView description = (TextView) v.findViewById(R.id.description);
        // Tokens and replacements pair by index, so "##TOS##" becomes tosString. Both arrays must
        // keep the same length and order. TextUtils.replace keeps the spans, so the links survive
        // in the description.
        String[] tokens = {"##EULA##", "##TOS##", "##CUSTOMER_CARE##"};
        SpannableString[] replaceWith = {eulaString, tosString, customerCareString};
        description.setText(TextUtils.replace(description.getText(), tokens, replaceWith));
        description.setLinkTextColor(getResources().getColor(R.color.textColorLink));
        // Without LinkMovementMethod the spans are drawn as links, but taps never reach their
        // onClick.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        // The previous button is turned into an emergency-call button only when the
        // mandatory-setup resource flag is on and the app is the full client; passing 0 for all
        // four drawables removes its icon. onPrevious handles its taps.
        if (previousButton != null && context.getResources().getBoolean(R.bool.enable_mandatory_oobe) && AppSelector.getInstance(context).isFullClient()) {
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setText(R.string.oobe_activation_emergency_call);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.oobe_eula_next);
        // The button bar is hidden and next is disabled until the terms state is known, so
        // acceptance cannot be sent early; showTermsOfService undoes both.
        oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
        nextButton.setEnabled(false);

        oobeFragmentHandler.showProgressSpinner(true);

        // Hidden until the terms of service state is known
        v.setVisibility(View.INVISIBLE);
        // The success path ignores the response body and asks the provider whether the terms are
        // accepted, so the decision rests on the provider's state after the fetch.
        accountServiceProvider.getTermsOfService(new ProviderCallbackHandlerUI<ClientServiceTermsResponse>(this) {

            @Override
            public void onSuccessUI(ClientServiceTermsResponse response) {
                oobeFragmentHandler.showProgressSpinner(false);
                if (accountServiceProvider.isAcceptedTermsOfService()) {
                    moveToNextState();
                } else {
                    showTermsOfService(v);
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                // A 404 is treated as "not yet accepted" and shows the page; every other error
                // code leaves the step through SERVICE_UNAVAILABLE.
                if (error.getErrorCode() == HttpStatus.NOT_FOUND.value()) { //404
                    showTermsOfService(v);
                } else {
                    oobeFragmentHandler.setNewState(OOBEState.SERVICE_UNAVAILABLE);
                }
            }
        });

        //Language Selection
        View localeSelection = v.findViewById(R.id.language_selection);
        // The language selector is optional in the layout, so everything below is skipped when it
        // is absent.
        if (localeSelection != null) {
            localeSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.debug("Clicked language selection.");
                    if(mLocaleDialog == null) {
                        mLocaleDialog = createLocaleDialog();
                    }
                    mLocaleDialog.show();
                }

            });

            // The selector stays visible only when the resource flag allows language selection and
            // at least one supported language id exists; a zero-length list hides it.
            if (context.getResources().getBoolean(R.bool.allow_app_language_selection)) {
                if (LocaleUtilities.getSupportedAppLanguageIds(context).length == 0) {
                    localeSelection.setVisibility(View.GONE);
                }
            } else {
                localeSelection.setVisibility(View.GONE);
            }
        }

        // The display event is logged as soon as the view is built, before the fetch result is
        // known, so it is also logged when the step is then skipped.
        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_SV_TANDC_DISPLAY);
        oobeFragmentHandler.setPageTitle(R.string.oobe_eula_welcome);
        return v;

    }

    /**
     * Reveals the page and the button bar and enables next; only the two fetch callbacks call it,
     * after the spinner is turned off.
     */
    private void showTermsOfService(View v) {
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        v.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LOG.debug("onCreate");
        Intent i = new Intent();
        // An explicit intent: the package comes from appSelector and the class is named in full.
        // The service is started each time the fragment is created.
        i.setClassName(appSelector.getServicePackage(), "com.brametor.android.core.service.ItsOnService");
        getActivity().startService(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLeave() {
        // Re-enables next, which onCreateView and onNext leave disabled.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    @Override
    public void onEnter(Object obj) {
        // Clears the flag that createLocaleDialog sets after a successful language change.
        Utilities.setLocaleChangedAtOobeEula(getContext(), false);
    }

    @Override
    public View getContentView() {
        return null;
    }

    private void moveToNextState() {
        LOG.debug("moveToNextState");
        // A non-null flow in the shared cookie leads to order-plan creation; with no flow the user
        // goes straight to the dashboard.
        if (oobeFragmentHandler.getCookie().getFlow() != null) {
            oobeFragmentHandler.setNewState(OOBEState.CREATE_ORDER_PLAN);
            LOG.debug("moveToNextState setNewState CREATE_ORDER_PLAN");
        } else {
            LOG.debug("moveToNextState goDashboard");
            goDashboard();
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void onNext() {
        // Hides the emergency-call button, and disabling next stops a second tap from sending a
        // second acceptance while the first is pending.
        if (previousButton != null) {
            previousButton.setVisibility(View.GONE);
        }

        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_TANDC_ACCEPTED);
        oobeFragmentHandler.showProgressSpinner(true);
        nextButton.setEnabled(false);
        accountServiceProvider.acceptTermsOfService(new ProviderCallbackHandlerUI<ClientResponse>(this) {
            @Override
            public void onSuccessUI(ClientResponse response) {
                oobeFragmentHandler.showProgressSpinner(false);
                moveToNextState();
            }

            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                // Unlike the initial fetch, every acceptance failure, including 404, goes to
                // SERVICE_UNAVAILABLE.
                oobeFragmentHandler.setNewState(OOBEState.SERVICE_UNAVAILABLE);
            }
        });
    }

    @Override
    public void onPrevious() {
        // Back goes to the tutorial only when the handler reports an initial tutorial; otherwise
        // it offers join-later or the emergency dialer.
        if (oobeFragmentHandler.hasInitialTutorialExperience()) {
            LOG.error("onPrevious");
            setNewState(OOBEState.TUTORIAL);
        } else {
            showJoinLaterDialogOrLaunchEmergencyDialer();
        }
    }

    protected Dialog createLocaleDialog() {
        // The subscriber network id is passed to the dialog as its customer id. On success the
        // locale-changed flag is set and the cached dialog is dismissed; mLocaleDialog is assigned
        // by the click handler before show(), so it is set by then.
        String customerId = initializationProvider.getSubscriberNetworkId();
        return new SubscriberLanguageSelectionDialog(requireActivity(), customerId, accountServiceProvider,
                new SubscriberLocaleBaseDialog.OnUpdateLocaleChangeHandler() {
                    @Override
                    public void onSuccess(String selectedLocaleName) {
                        Utilities.setLocaleChangedAtOobeEula(context, true);
                        mLocaleDialog.dismiss();
                    }
                    @Override
                    public void onFailure(ClientError error) {
                    }
                });
    }

}
