/*
 * Builds the device section of the help screens as a preference list whose header layout shows the
 * user's own line, plus two entries for changing the phone number and viewing the number-transfer
 * PIN. onCreate decides from the app type, the phone type and the port-in setting whether those
 * two entries stay on screen, and wires their click handlers. Once the view exists, onViewCreated
 * starts an account-subscribers lookup whose cached and fresh results both go through
 * fillDeviceInfoData, which fills the header and then shows or hides it. The PIN comes from the
 * account the provider already holds, or is fetched when it is absent and the network is up.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.porting.NumberPortingActivity;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientAccount;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class DeviceFragment extends PreferenceFragment {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceFragment.class);
    /**
     * Both are looked up by key from R.xml.device_fragment in onCreate and may be null if the
     * resource lacks them; each one found is then either wired up or removed.
     */
    private Preference prefPhoneNumber, prefTranferPin;

    private AppSelector appSelector;
    private TelephonyManager mTelephonyMgr;
    /**
     * Phone type name from NoticesHelper.mapPhoneType, left null when no telephony service is
     * returned; the removal checks treat null or empty the same as CDMA.
     */
    private String mapPhoneType;
    /**
     * Taken once from ContextSingleton when the fragment is constructed, so
     * ContextSingleton.getContext() must already return a context by then.
     */
    private final InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private final AccountServiceProvider accountProvider = ContextSingleton.getContext().getAccountServiceProvider();
    /**
     * Header container found in onCreateView; it is null until then, and every use checks for
     * null.
     */
    private RelativeLayout mLayoutDeviceInfo;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        appSelector = AppSelector.getInstance(getActivity());
        AppType appType = appSelector.getCurrentApp();
        // Port-in defaults to off when no system configuration is loaded yet, and off removes both
        // entries below.
        boolean isPortIn = false;
        if(initializationProvider.getSystemConfiguration()!=null)
            isPortIn = initializationProvider.getSystemConfiguration().isNumberPortInEnabled();
        mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr!=null)
            mapPhoneType = NoticesHelper.mapPhoneType(mTelephonyMgr.getPhoneType());

        // The preferences must be inflated before findPreference can return the two entries.
        addPreferencesFromResource(R.xml.device_fragment);
        prefPhoneNumber = findPreference("changeYourPhoneNumber");
        prefTranferPin = findPreference("viewNumberTranferPin");
        if (prefPhoneNumber != null) {
            prefPhoneNumber.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent intentPorting = new Intent(getActivity(), NumberPortingActivity.class);
                    startActivity(intentPorting);
                    return true;
                }
            });
            LOG.debug("AppType {} mapPhoneType {} isNumberPortInEnabled {}", appType, mapPhoneType, isPortIn);
            // The entry stays only for the device app with port-in on and a phone type that is
            // empty or CDMA. For example, DEVICE_APP with port-in on and a mapped type other than
            // CDMA makes the middle clause true and removes it, while the same with CDMA keeps it.
            if ((appType != AppType.DEVICE_APP) || (!StringUtils.isEmpty(mapPhoneType) && !mapPhoneType.equals("CDMA") &&
                    (appType == AppType.DEVICE_APP)) || !isPortIn) {
                getPreferenceScreen().removePreference(prefPhoneNumber);
            }
        }

        if (prefTranferPin != null) {
            prefTranferPin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    // A PIN already on the held account is shown straight away with no network
                    // call; only an absent account or an empty PIN leads to fetchAccount.
                    if (accountProvider.getAccount() != null && !StringUtils.isEmpty(accountProvider.getAccount().getPortOutPin())) {
                        showPinDialog(accountProvider.getAccount().getPortOutPin());
                    } else if(Utilities.isNetworkAvailable(getActivity())) {
                        // The progress dialog stays up until a callback runs; both the success and
                        // failure paths dismiss it first.
                        final Dialog waitDialog = DialogUtilities.createProgressDialog(getActivity(), -1, -1);
                        waitDialog.show();
                        accountProvider.fetchAccount(new ProviderCallbackHandlerUI<ClientAccount>(DeviceFragment.this) {
                            private void onFailOrInvalidPin() {
                                DialogUtilities.createOkDialog(DeviceFragment.this.getActivity(),
                                        R.string.unknown_error_title,
                                        R.string.unknown_error_caption,
                                        null);
                            }

                            @Override
                            public void onSuccessUI(ClientAccount value) {
                                // A fetched account with an empty PIN is handled the same way as a
                                // failure.
                                waitDialog.dismiss();
                                // Found an account, now get the pin.
                                if (!StringUtils.isEmpty(value.getPortOutPin())) {
                                    showPinDialog(value.getPortOutPin());
                                } else {
                                    onFailOrInvalidPin();
                                }
                            }

                            @Override
                            public void onFailureUI(ClientError error) {
                                waitDialog.dismiss();
                                onFailOrInvalidPin();
                            }
                        }, false);
                    }
                    else {
                        // Offline with no held PIN, only the connection error dialog appears.
                        Utilities.createNetWorkConnectionErrorDialog(getActivity()).show();
                    }
                    // Returning true marks the click as handled, whichever branch ran.
                    return true;
                }
            });
            // Same removal rule as for the phone number entry, so when both entries exist they
            // stay or go together.
            if ((appType != AppType.DEVICE_APP) || (!StringUtils.isEmpty(mapPhoneType) && !mapPhoneType.equals("CDMA") &&
                    (appType == AppType.DEVICE_APP)) || !isPortIn) {
                getPreferenceScreen().removePreference(prefTranferPin);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View setListFooterView = this.getView();
        if (setListFooterView != null) {
            // android.R.id.list is the ListView that PreferenceFragment puts its preferences in;
            // its padding and dividers are cleared once the view exists.
            ListView listView = (ListView) setListFooterView.findViewById(android.R.id.list);
            if (listView != null) {
                listView.setPadding(0, 0, 0, 0);
                listView.setDivider(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root of device_layout are not
        // resolved against container.
        View view = inflater.inflate(R.layout.device_layout, null);
        // Captured here so that onViewCreated, which runs after this method returns, can decide
        // whether to fetch.
        mLayoutDeviceInfo = (RelativeLayout)view.findViewById(R.id.layout_device_info);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without the header container there is nothing to fill, so no lookup is started.
        if (mLayoutDeviceInfo != null) {
            fetchDeviceInfoData();
        }
    }

    private void showPinDialog(String pin) {
        try {
            // Any exception while inflating or showing is caught and logged, so a failed dialog
            // leaves the screen as it was.
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pin_dialog_view, null);
            // The PIN goes into the txtPIN view of pin_dialog_view before the dialog is built
            // around that view.
            TextView txtPin = view.findViewById(R.id.txtPIN);
            txtPin.setText(pin);
            DialogUtilities.TwoButtonsContainerDialog shownDialog = new DialogUtilities.TwoButtonsContainerDialog(getActivity());
            shownDialog.initializeView(R.string.subscriber_detail_pin_dialog_title, view, -1, null, R.string.generic_ok, null);
            shownDialog.show();
        }catch (Exception e){
            LOG.error("Porting: Something wrong in inflating the view: {}", e);
        }
    }

    /**
     * Function to start the call used to fetch the device info data
     */
    private void fetchDeviceInfoData() {
        // With no provider, no lookup runs and the header keeps the visibility the layout gives
        // it.
        if (accountProvider == null) {
            return;
        }
        // The progress indicator is turned on here and turned off either in fillDeviceInfoData or
        // in onFailureUI.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(true);
            accountProvider.getAccountSubscribersCache(
                    new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(DeviceFragment.this) {

                        @Override
                        public void onCachedUI(List<ClientSubscriberNetworkId> cachedSubscribersNetworkId) {
                            // Try to fill in the data and let onSuccess fill in the
                            // data again if needed
                            fillDeviceInfoData(cachedSubscribersNetworkId);
                        }

                        // A fresh list overwrites whatever the cached pass wrote, including hiding
                        // the header if no self subscriber is in it.
                        @Override
                        public void onSuccessUI(List<ClientSubscriberNetworkId> cachedSubscribersNetworkId) {
                            fillDeviceInfoData(cachedSubscribersNetworkId);
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            // On failure only the progress indicator is cleared; the header keeps
                            // its current state.
                            if (DeviceFragment.this.getActivity() != null) {
                                DeviceFragment.this.getActivity().setProgressBarIndeterminateVisibility(false);
                            }
                        }
                    });
        }
    }

    /**
     * Function to fill the data needed for mobile preferences
     * @param cachedSubscribers  Cached mobile subscriber
     */
    private void fillDeviceInfoData(List<ClientSubscriberNetworkId> cachedSubscribers) {
        // Starts true and becomes false only after a self subscriber has been drawn, so it also
        // acts as the not-found flag that hides the header after the loop. A null or empty list,
        // no self entry, or a detached activity all leave it true.
        boolean mobileNeedsSuspension = true;
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);
            if (cachedSubscribers != null && cachedSubscribers.size() > 0) {
                for (ClientSubscriberNetworkId clientSubscriberNetworkId : cachedSubscribers) {
                    if(clientSubscriberNetworkId != null) {
                        // Only the converted subscriber flagged isSelf is shown, and the loop
                        // stops at the first one.
                        ParcelableSubscriber subscriberData = SubscriberConverter.convertOP(
                                getActivity(), clientSubscriberNetworkId);
                        if (subscriberData.isSelf()) {
                            // Account-wide suspension wins over the subscriber's own flag. For
                            // example, an account that is not suspended with a suspended
                            // subscriber gets the suffix, and a suspended account gets it whatever
                            // the subscriber flag says.
                            if (ContextSingleton.getContext().getAccountServiceProvider().isAccountSuspended()) {
                                // Account level suspension also adds the suffix
                                mobileNeedsSuspension = true;
                            } else {
                                mobileNeedsSuspension = clientSubscriberNetworkId.isSuspended();
                            }
                            String name = subscriberData.getNickName();
                            if (mobileNeedsSuspension) {
                                // The suffix goes only onto the displayed name; the phone-pattern
                                // check below still tests the bare nickname.
                                name += getActivity().getString(R.string.suspension_suffix);
                            }
                            // Views are touched only while the fragment is attached and has a
                            // view, since the callback can arrive after the view is gone.
                            if(getView() != null && isAdded()) {
                                TextView deviceInfoName = ((TextView) getView().findViewById(R.id.device_info_name));
                                TextView deviceInfoNumber = ((TextView) getView().findViewById(R.id.device_info_number));
                                if (deviceInfoName != null) {
                                    // A nickname that matches Patterns.PHONE gets a leading
                                    // left-to-right mark, so its digits keep their order in
                                    // right-to-left layouts.
                                    if (Patterns.PHONE.matcher(subscriberData.getNickName()).matches()) {
                                        deviceInfoName.setText("\u200E" + name);
                                    } else {
                                        deviceInfoName.setText(name);
                                    }
                                }
                                String callNumber = PhoneNumberUtilities.getFormattedNationalNumber(subscriberData.getCallNumber());
                                // The number line is set only when the raw nickname is non-empty
                                // and Utilities.compareNickNameAndPhoneNumber reports no match
                                // with the formatted number, so a nickname that is the number
                                // itself is not shown twice.
                                if (deviceInfoNumber != null && !TextUtils.isEmpty(clientSubscriberNetworkId.getNickname()) && !Utilities.compareNickNameAndPhoneNumber(clientSubscriberNetworkId.getNickname(), callNumber)) {
                                    deviceInfoNumber.setText(callNumber);
                                }
                            }
                            // Reset to false to mark the self subscriber as found, which makes the
                            // header visible after the loop.
                            mobileNeedsSuspension = false;
                            break;
                        }
                    }
                }
            }
        }
        // No subscribers were found yet, so display no data
        setDeviceInfoPreferenceVisibility(!mobileNeedsSuspension);
    }

    /**
     * VISIBLE when true and GONE otherwise, so a hidden header takes no space in the layout.
     */
    private void setDeviceInfoPreferenceVisibility(boolean visible) {
        RelativeLayout deviceContainer = mLayoutDeviceInfo;
        if (deviceContainer != null) {
            if (visible) {
                deviceContainer.setVisibility(View.VISIBLE);
            } else {
                deviceContainer.setVisibility(View.GONE);
            }
        }
    }
}
