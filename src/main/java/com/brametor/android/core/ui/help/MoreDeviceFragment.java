/*
 * Shows a management screen for one subscriber's device and wires each list item in the inflated
 * layout to an action: system information, number porting, port-out PIN, plan usage details,
 * rename, role change, curfew, contract and eSIM documents, number termination, and removal from
 * the account. The subscriber comes from the activity's intent extras in onCreate. When only a
 * deeplink path is present, onViewCreated resolves it asynchronously from the account's cached
 * subscriber list, and createUI runs once a subscriber is known. Removal is a chain: a confirm
 * dialog, then an unjoin catalog lookup, then, when catalog rules apply, a usage fetch that
 * decides between a forced plan-change screen and the remove call. WaitingSpinnerHelper keeps one
 * non-cancelable spinner that these network calls show and hide.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkHelper;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.SubscriberRemoveDialog;
import com.brametor.android.core.ui.SubscriberRenameDialog;
import com.brametor.android.core.ui.curfew.CurfewEditActivity;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.plans.BasePlanContext;
import com.brametor.android.core.ui.plans.PlansChangeActivity;
import com.brametor.android.core.ui.porting.NumberPortingActivity;
import com.brametor.android.core.ui.subscriber.EnhancedCheckBoxAdapter;
import com.brametor.android.core.ui.subscriber.SubscriberDetailFragment;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.catalog.CatalogType;
import com.brametor.client.core.model.ClientAccount;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.util.Deeplink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The two layouts carry different sets of list items, so every view lookup in createUI is
 * null-checked and an item missing from the current layout is skipped.
 */
public class MoreDeviceFragment extends ItsOnFragment {

    private static final Logger LOG = LoggerFactory.getLogger(MoreDeviceFragment.class);

    /**
     * Request code used when checkForceChangePlan launches PlansChangeActivity during the unjoin
     * flow.
     */
    private static final int CHANGE_PLAN = 1;

    /**
     * The providers are read from ContextSingleton at field initialization, so the singleton's
     * context must be set up before this fragment is constructed.
     */
    private final AccountServiceProvider accountProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private final CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    private final AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();

    /**
     * Deeplink remainder from the intent extras; when no subscriber parcel was passed, it is
     * compared against subscriber network ids to choose the subscriber.
     */
    private String unresolvedPath;
    private DeeplinkHelper deeplinkHelper;
    /**
     * Role picked in the permission dialog, kept in a field so the updateRole success callback can
     * apply it to subscriber afterwards.
     */
    private int subscriberNewRole;
    private TextView phoneNumberTextView;

    /**
     * Null until it is read from the intent extras or resolved from the deeplink; every handler
     * built in createUI reads it, so createUI must only run once it is set.
     */
    private ParcelableSubscriber subscriber = null;
    /**
     * Copied from subscriber in createUI; removeSubscriber and the rename dialog use it as the
     * subscriber key.
     */
    private String identity;

    //-- Multiple Offers
    private boolean doesCarouselCatalogExist = true;
    /**
     * Filled by Utilities.populateAccordionOffers when the unjoin category is an accordion
     * catalog, then read by checkForceChangePlan.
     */
    private final List<ParcelableBasePlanPackage> basePackages = new ArrayList<>();
    /**
     * The three offer maps are filled together by Utilities.populateCarouselOffers, in top,
     * middle, bottom order, when the unjoin category is a carousel catalog.
     */
    private final Map<String, ParcelableOffer> topPlanOffers = new HashMap<>();
    private final Map<String, ParcelableOffer> middlePlanOffers = new HashMap<>();
    private final Map<String, ParcelableOffer> bottomPlanOffers = new HashMap<>();

    /**
     * Replaced in checkForceChangePlan; its current package is one of the inputs that decide
     * whether removal must go through a plan change first.
     */
    private BasePlanContext basePlanContext = new BasePlanContext();
    /**
     * Created in onCreate and shared by every network call in this fragment, so only one spinner
     * is open at a time.
     */
    private WaitingSpinnerHelper waitingSpinnerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the multi-subscriber mode installs the sign-in permission handler;
        // single-subscriber mode opens the screen without it.
        if (!MoreFragment.isSingleSub()) {
            setPermissionProtection(getDefaultSigninRequirePermissionHandler(R.string.dash_empty_no_permissions_manage_device, true));
        }

        // Extras come from the hosting activity's intent, not from fragment arguments. The
        // activity must have been started with extras, since they are read without a null check.
        final Bundle arguments = getActivity().getIntent().getExtras();

        subscriber = arguments.getParcelable("INTENT_PARCELABLESUBSCRIBER");

        unresolvedPath = arguments.getString(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name());

        // The helper keeps the context from this moment and uses it for every spinner it creates
        // later.
        waitingSpinnerHelper = new WaitingSpinnerHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int viewLayout;
        // The same isSingleSub check also decides whether onCreate installs permission protection,
        // so the layout and the access rule stay in step.
        if (MoreFragment.isSingleSub()) {
            viewLayout = R.layout.more_single_sub_device_layout;
        } else {
            viewLayout = R.layout.more_multi_sub_device_layout;
        }
        return inflater.inflate(viewLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneNumberTextView = getView().findViewById(R.id.phoneNumberTextView);

        deeplinkHelper = ContextSingleton.getDeeplinkHelper();

        // Three cases: a subscriber from the extras builds the UI now; only a deeplink path
        // resolves it asynchronously first; neither leaves the layout unbound, with no click
        // listeners.
        if (subscriber != null) {
            createUI();
        } else if (!StringUtils.isEmpty(unresolvedPath)) {
            // looks like we are called by deeplink, let's check if the unresolved path
            // is one of the subscribers we have access to
            accountProvider.getAccountSubscribersCache(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(this) {
                @Override
                public void onSuccessUI(List<ClientSubscriberNetworkId> result) {
                    // One pass over the cached list records both the subscriber whose id equals
                    // the deeplink path and the one whose id equals the device's current network
                    // id. For example, path B with list [A (current), B] picks B, and path X picks
                    // A.
                    ClientSubscriberNetworkId activeSubscriberNetworkId = null;
                    String currentSubNetworkId = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
                    for (ClientSubscriberNetworkId nid : result) {
                        if (nid.getId().equals(unresolvedPath)) {
                            subscriber = SubscriberConverter.convertOP(getActivity(), nid);
                        }

                        if (nid.getId().equals(currentSubNetworkId)) {
                            activeSubscriberNetworkId = nid;
                        }
                    }
                    // A deeplink match takes priority; the device's current subscriber is only the
                    // fallback.
                    if (subscriber == null && activeSubscriberNetworkId != null) {
                        subscriber = SubscriberConverter.convertOP(getActivity(), activeSubscriberNetworkId);
                    }

                    // When neither id matched, a generic error dialog is shown and createUI is
                    // never called.
                    if (subscriber == null) {
                        DialogUtilities.createOkDialog(getActivity(), R.string.unknown_error_title, R.string.unknown_error_caption, null).show();
                        return;
                    }

                    createUI();
                }

                // On failure nothing is built. The list items keep their layout defaults and get
                // no click listeners, and a generic error dialog is shown.
                @Override
                public void onFailureUI(ClientError errorCode) {
                    DialogUtilities.createOkDialog(getActivity(), R.string.unknown_error_title, R.string.unknown_error_caption, null).show();
                }
            });
        }
    }

    private void createUI() {
        // The title is the nickname, or the call number when no nickname is set; see
        // getActionBarTitle.
        setActionBarTitle(getActionBarTitle());

        identity = subscriber.getIdentity();
        phoneNumberTextView.setText(PhoneNumberUtilities.getFormattedNationalNumber(subscriber.getCallNumber()));

        RelativeLayout deviceLayout = getView().findViewById(R.id.systemInformationListItem);
        if (deviceLayout != null) {
            // System information is shown only for the subscriber that is this device (isSelf).
            // The click listener is still attached when the item is hidden.
            if (subscriber.isSelf()) {
                deviceLayout.setVisibility(View.VISIBLE);
            } else {
                deviceLayout.setVisibility(View.GONE);
            }

            // Resolves the system-information deeplink string through the shared DeeplinkHelper
            // instead of starting an activity directly.
            deviceLayout.setOnClickListener(v -> deeplinkHelper.resolveDeeplink(MoreDeviceFragment.this.getActivity(), getString(R.string.deeplink_system_information_device), true, null, null));
        }

        // Phone number change link opens NumberPortingActivity.
        RelativeLayout changePhoneNumberLayout = getView().findViewById(R.id.changePhoneNumberListItem);
        if (changePhoneNumberLayout != null) {
            changePhoneNumberLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), NumberPortingActivity.class)));
        }

        RelativeLayout transferNumberPin = getView().findViewById(R.id.transferNumberPinListItem);
        if (transferNumberPin != null) {
            transferNumberPin.setOnClickListener(v -> {
                // A PIN already cached on the account is shown at once. Otherwise, when the
                // network is up, the account is fetched behind a progress dialog; an empty PIN or
                // a failed fetch gives the generic error dialog.
                if (accountProvider.getAccount() != null && !StringUtils.isEmpty(accountProvider.getAccount().getPortOutPin())) {
                    showPinDialog(accountProvider.getAccount().getPortOutPin());
                } else {
                    if (Utilities.isNetworkAvailable(getActivity())) {
                        final Dialog waitDialog = DialogUtilities.createProgressDialog(getActivity(), -1, -1);
                        waitDialog.show();

                        accountProvider.fetchAccount(new ProviderCallbackHandlerUI<ClientAccount>(this) {
                            private void onFailOrInvalidPin() {
                                DialogUtilities.createOkDialog(getActivity(), R.string.unknown_error_title, R.string.unknown_error_caption, null).show();
                            }

                            @Override
                            public void onSuccessUI(ClientAccount result) {
                                // The progress dialog is dismissed in both callbacks before any
                                // result dialog appears.
                                waitDialog.dismiss();
                                if (!StringUtils.isEmpty(result.getPortOutPin())) {
                                    showPinDialog(result.getPortOutPin());
                                } else {
                                    onFailOrInvalidPin();
                                }
                            }

                            @Override
                            public void onFailureUI(ClientError errorCode) {
                                waitDialog.dismiss();
                                onFailOrInvalidPin();
                            }
                        }, false);
                    } else {
                        // Offline with no cached PIN: only the connection error dialog is shown
                        // and no fetch starts.
                        Utilities.createNetWorkConnectionErrorDialog(getActivity()).show();
                    }
                }
            });
        }
        CardView transferNumberPinCard = getView().findViewById(R.id.moreCardView_ViewLayout_PhoneNumber_Pin);
        if (transferNumberPinCard != null) {
            // The PIN card needs both conditions: the subscriber is this device and the
            // enable_phone_number_transfer flag is true.
            if (subscriber.isSelf() && getResources().getBoolean(R.bool.enable_phone_number_transfer)) {
                transferNumberPinCard.setVisibility(View.VISIBLE);
            } else {
                transferNumberPinCard.setVisibility(View.GONE);
            }
        }

        RelativeLayout layoutPlansBeingUsed = getView().findViewById(R.id.plansBeingUsedListItem);
        if (layoutPlansBeingUsed != null) {
            layoutPlansBeingUsed.setOnClickListener(v -> {
                // Replaces the contents of fragment_container with the detail fragment and adds
                // the change to the back stack, so Back returns to this screen.
                SubscriberDetailFragment fragment = SubscriberDetailFragment.newInstance(subscriber);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            });
        }

        RelativeLayout renameDevice = getView().findViewById(R.id.renameDeviceListItem);
        if (renameDevice != null) {
            renameDevice.setOnClickListener(v -> createRenameDialog());
        }

        RelativeLayout curfewLayout = getView().findViewById(R.id.curfewAndRestrictionsListItem);
        if (curfewLayout != null) {
            curfewLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), CurfewEditActivity.class);
                // The curfew editor receives the subscriber parcel under the "SUBSCRIBER" extra
                // key.
                intent.putExtra("SUBSCRIBER", subscriber);
                startActivity(intent);
            });
        }

        RelativeLayout setAccountPermissions = getView().findViewById(R.id.changeAccountControlListItem);
        if (setAccountPermissions != null) {
            setAccountPermissions.setOnClickListener(v -> showPermissionChangeDialog());
        }

        RelativeLayout unjoinAccount = getView().findViewById(R.id.removeDeviceFromAccountListItem);
        if (unjoinAccount != null) {
            unjoinAccount.setOnClickListener(v -> createConfirmRemoveDialog());
        }

        RelativeLayout JawalControlLiteListItem = getView().findViewById(R.id.myJawalControlLiteListItem);
        if (JawalControlLiteListItem != null) {
            JawalControlLiteListItem.setOnClickListener(v -> {
                        // The page language comes from the more_tab_jawal_control_lite_locale
                        // string, so it varies with the localized resources.
                        String url = String.format("https://dc.carrier.example/jawwal-control?lang=%s",getString(R.string.more_tab_jawal_control_lite_locale));
                        LOG.debug("JAWAL_CONTROL_LITE_URL {}", url);
                        LaunchAppUtils.safelyLaunchExternalUrl(requireActivity(), url);
                    }
            );
        }

        RelativeLayout myContractListItem = getView().findViewById(R.id.myContractListItem);
        if (myContractListItem != null) {
            // The contract item passes a null docType; the eSIM item uses the same fetch with
            // "QR".
            myContractListItem.setOnClickListener(v -> getMyContract(null));
        }

        RelativeLayout myTerminateNumberListItem = getView().findViewById(R.id.myTerminateNumberListItem);
        if (myTerminateNumberListItem != null) {
            myTerminateNumberListItem.setOnClickListener(v -> getTerminateNumberLink());
        }

        RelativeLayout myESimListItem = getView().findViewById(R.id.myESimListItem);
        if (myESimListItem != null) {
            // The eSIM item is visible only for eSIM subscribers, but its listener is attached
            // either way.
            if (subscriber.isESim()) {
                myESimListItem.setVisibility(View.VISIBLE);
            } else {
                myESimListItem.setVisibility(View.GONE);
            }

            myESimListItem.setOnClickListener(v -> getMyContract("QR"));
        }
    }

    /**
     * Fetches a document link for the subscriber's identity and call number, then opens the
     * returned url in a browser. The spinner is hidden in both callbacks before anything else
     * runs.
     */
    private void getMyContract(String docType) {
        waitingSpinnerHelper.show(true);

        String subscriberID = subscriber.getIdentity();
        String phoneNumber = subscriber.getCallNumber();

        LOG.debug("fetchMyContract: subscriberId = {}, phoneNumber = {}, docType = {}", subscriberID, phoneNumber, docType);

        accountServiceProvider.fetchMyContract(new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {
                waitingSpinnerHelper.show(false);
                LOG.debug("fetchMyContract: success = " + result.toString());
                // The provider returns an untyped object. Serializing it with Gson as a
                // LinkedHashMap lets org.json read the "url" key whatever the concrete map type
                // is. For example, a result map holding url=U becomes {"url":"U"}.
                String json = new Gson().toJson(result, LinkedHashMap.class);
                LOG.debug("fetchMyContract: success json = " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing url key throws JSONException, which is only printed, so the user
                    // sees nothing after the spinner closes.
                    String url = jsonObject.getString("url");
                    LOG.debug("fetchMyContract: success url = " + url);
                    Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    boolean success = LaunchAppUtils.safelyStartActivity(context, defaultBrowser);
                    // When safelyStartActivity reports false, because no activity took the view
                    // intent, an error toast is shown.
                    if (!success) {
                        ToastUtil.showCustomToast(context, R.string.error_launching_browser, CustomToast.ToastType.ERROR, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                waitingSpinnerHelper.show(false);
                LOG.error("fetchMyContract: error code(" + error.getErrorCode() + ") " + error.getMessage());
                // The error message may be a JSON body. Its developerMessage is shown when
                // present; otherwise the raw message is toasted. An empty message shows nothing.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    try {
                        JSONObject JO = new JSONObject(error.getMessage());
                        String message = JO.getString("developerMessage");

                        ToastUtil.showCustomToast(context, message, CustomToast.ToastType.ERROR);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showCustomToast(context, error.getMessage(), CustomToast.ToastType.ERROR);
                    }
                }
            }
        }, subscriberID, phoneNumber, docType, false);
    }

    /**
     * Same fetch-and-open pattern as getMyContract, except that a language query parameter is
     * appended to the returned url.
     */
    private void getTerminateNumberLink() {
        waitingSpinnerHelper.show(true);

        accountServiceProvider.fetchTerminateNumberLink(new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {
                waitingSpinnerHelper.show(false);
                LOG.debug("fetchTerminateNumberLink: success = " + result.toString());
                String json = new Gson().toJson(result, LinkedHashMap.class);
                LOG.debug("fetchTerminateNumberLink: success json = " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.getString("url");
                    LOG.debug("fetchTerminateNumberLink: success url = " + url);

                    Locale locale = LocaleUtilities.getCurrentAppLocale(mActivity);
                    String lang = "en";
                    // The language code is checked for "sa" or "ar". For example, locale ar_SA
                    // gives "ar", while en_US or a null locale keeps "en".
                    if (locale != null && (locale.getLanguage().contains("sa") || locale.getLanguage().contains("ar"))) {
                        lang = "ar";
                    }
                    // Appended with a leading "?". For example, a returned url ending in
                    // /terminate becomes /terminate?lang=ar.
                    url += "?lang=" + lang;

                    LOG.debug("fetchTerminateNumberLink: success url = " + url);
                    Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    boolean success = LaunchAppUtils.safelyStartActivity(context, defaultBrowser);
                    if (!success) {
                        ToastUtil.showCustomToast(context, R.string.error_launching_browser, CustomToast.ToastType.ERROR, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                waitingSpinnerHelper.show(false);
                LOG.error("fetchTerminateNumberLink: error code(" + error.getErrorCode() + ") " + error.getMessage());
                if (!TextUtils.isEmpty(error.getMessage())) {
                    try {
                        JSONObject JO = new JSONObject(error.getMessage());
                        String message = JO.getString("developerMessage");

                        ToastUtil.showCustomToast(context, message, CustomToast.ToastType.ERROR);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showCustomToast(context, error.getMessage(), CustomToast.ToastType.ERROR);
                    }
                }
            }
        }, false);
    }

    private void createConfirmRemoveDialog() {
        // Confirming the dialog starts checkUnjoinCategoryForForceChangePlan, the first step of
        // the removal chain.
        SubscriberRemoveDialog d = new SubscriberRemoveDialog(context, this::checkUnjoinCategoryForForceChangePlan);
        d.show();
    }

    /**
     * Shows the spinner and loads the unjoin-account category. Each exit either hides the spinner
     * or passes it on to removeSubscriber or checkForceChangePlan, which hide it when they finish.
     */
    private void checkUnjoinCategoryForForceChangePlan() {
        waitingSpinnerHelper.show(true);

        catalogProvider.getExchangeableCategory(CatalogType.UNJOIN_ACCOUNT, new ProviderCallbackHandlerUI<ClientCategory>(this) {
            @Override
            public void onSuccessUI(ClientCategory result) {

                // No unjoin category: the spinner is hidden and nothing is removed.
                if (result == null) {
                    waitingSpinnerHelper.show(false);
                    return;
                }

                // Without catalog rules, no plan check is needed and the subscriber is removed
                // directly.
                if (!catalogProvider.isRulePresent()) {
                    removeSubscriber();
                    return;
                }

                // The category type decides which offer structure gets filled and sets the flag
                // that checkForceChangePlan uses to read it back. If the category is neither type,
                // the flag keeps its previous value, which starts as true.
                if (catalogProvider.isCarouselCategory(result.getGuid())) {
                    doesCarouselCatalogExist = true;

                    List<Map<String, ParcelableOffer>> carouselPlanOffers = new ArrayList<>();
                    carouselPlanOffers.add(topPlanOffers);
                    carouselPlanOffers.add(middlePlanOffers);
                    carouselPlanOffers.add(bottomPlanOffers);
                    Utilities.populateCarouselOffers(context, carouselPlanOffers, new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator(), result);

                } else if (catalogProvider.isAccordionCategory(result.getGuid())) {
                    doesCarouselCatalogExist = false;

                    Utilities.populateAccordionOffers(context, basePackages, result);
                }

                // The spinner stays up across the usage fetch.
                checkForceChangePlan();
            }

            @Override
            public void onFailureUI(ClientError errorCode) {
                waitingSpinnerHelper.show(false);
            }
        });
    }

    private void removeSubscriber() {
        // Uses the identity copied in createUI.
        accountServiceProvider.removeSubscriber(identity, new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {
                ToastUtil.showCustomToast(context, R.string.subscriber_removed, CustomToast.ToastType.SUCCESS);
                // Removing this device's own subscriber restarts onboarding in a fresh task that
                // clears the existing back stack. The addFlags calls repeat flags already set by
                // setFlags.
                if (subscriber.isSelf()) {
                    Intent selfRemove = new Intent(context, OOBENew.class);
                    selfRemove.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    selfRemove.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    selfRemove.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selfRemove.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    selfRemove.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    selfRemove.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(selfRemove);
                }

                waitingSpinnerHelper.show(false);
                // After a successful removal this screen is popped in every case.
                getActivity().onBackPressed();
            }

            @Override
            public void onFailureUI(ClientError errorCode) {
                waitingSpinnerHelper.show(false);
                DialogUtilities.showOkDialog(context, R.string.subscriber_remove_failed);

            }
        });
    }

    /**
     * Fetches subscription usage, builds basePlanContext from whichever offers the catalog step
     * filled, and then either opens the plan-change screen or removes the subscriber.
     */
    private void checkForceChangePlan() {
        // Get subscription usage records information
        accountUsageProvider.fetchAccountSubscriptionBundle(new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {
            @Override
            public void onSuccessUI(List<SubscriptionInformationRecord> result) {
                if (doesCarouselCatalogExist) {
                    basePlanContext = Utilities.populateBaseContext(context, topPlanOffers, middlePlanOffers, bottomPlanOffers, result);
                } else {
                    basePlanContext = Utilities.populateBaseContext(context, basePackages, result);
                }

                // The inputs are a false first argument, the carousel-selection resource flag, the
                // catalog type and the current package from the freshly built context.
                final boolean isForceChangePlan = Utilities.checkForceChangePlan(false, getResources().getBoolean(R.bool.enable_oobe_carousel_selection),
                        doesCarouselCatalogExist, basePlanContext.getCurrentPackage());

                if (isForceChangePlan) {
                    // The spinner is hidden before the plan-change screen opens; the ACTION_UNJOIN
                    // extra tells that screen it came from unjoin, and removal is not called here.
                    waitingSpinnerHelper.show(false);
                    // Open PlansChangeActivity
                    Intent intent = new Intent(context, PlansChangeActivity.class);
                    intent.putExtra("ACTION_UNJOIN", true);
                    MoreDeviceFragment.this.startActivityForResult(intent, CHANGE_PLAN);
                } else {
                    removeSubscriber();
                }
            }

            @Override
            public void onFailureUI(ClientError errorCode) {
                // On failure the chain ends: the spinner is hidden and nothing is shown apart from
                // the log entry.
                LOG.error("Couldn't get the usage information: error code(" + errorCode.getErrorCode() + ") " + errorCode.getMessage());
                waitingSpinnerHelper.show(false);
            }

            // Cached usage is ignored, so the decision rests only on fresh data from onSuccessUI.
            @Override
            public void onCachedUI(List<SubscriptionInformationRecord> result) {
                //NOOP
            }
        });
    }

    private void showPermissionChangeDialog() {
        // role 3 means account control is on, 0 means it is off
        int indexSelected;
        // A MANAGE role maps to index 0 and any other role to index 1, matching the order in which
        // the two items are added below.
        if (subscriber.getRole() == ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE) {
            indexSelected = 0;
        } else {
            indexSelected = 1;
        }

        EnhancedCheckBoxAdapter a = new EnhancedCheckBoxAdapter(getActivity(), indexSelected);
        a.add(new EnhancedCheckBoxAdapter.ItemContent(getString(R.string.subscriber_role_manage),
                getString(R.string.subscriber_role_detail_manage_description, subscriber.getNickName())));
        a.add(new EnhancedCheckBoxAdapter.ItemContent(getString(R.string.subscriber_role_none),
                getString(R.string.subscriber_role_detail_none_description, subscriber.getNickName())));

        Utilities.PickerHandler handler = new Utilities.PickerHandler() {
            @Override
            public void onSelected(int selectedIndex) {
                // Index 0 maps to MANAGE and any other index to NONE. The server is called only
                // when online and when the role actually changes. For example, a current MANAGE
                // role with index 1 picked gives NONE, updateRole(false) and ACCOUNTCONTROL_OFF.
                subscriberNewRole = ParcelableSubscriber.SUBSCRIBER_ROLE_NONE;
                if (selectedIndex == 0) {
                    subscriberNewRole = ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE;
                }
                if (Utilities.isNetworkAvailable(getActivity())) {
                    if (subscriber.getRole() != subscriberNewRole) {
                        waitingSpinnerHelper.show(true);
                        updateRole(subscriberNewRole == ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE);
                    }
                } else {
                    Utilities.createNetWorkConnectionErrorDialog(getActivity()).show();
                }
            }
        };

        Utilities.showSingleChoiceDialog(getActivity(), handler, R.string.subscriber_role_change_title, a, indexSelected);
    }

    private void updateRole(boolean accountControlOn) {
        final String targetString;
        if (accountControlOn) {
            // Maps the boolean to the target string sent to the server.
            targetString = "ACCOUNTCONTROL_ON";
        } else {
            targetString = "ACCOUNTCONTROL_OFF";
        }

        accountServiceProvider.updateRole(subscriber.getIdentity(), targetString, new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {
                LOG.debug("subscriber role update succeeded now {}", targetString);
                // The local role changes only after the server succeeds, so a failure leaves the
                // next preselection in the dialog as it was.
                subscriber.setRole(subscriberNewRole);

                waitingSpinnerHelper.show(false);
                ToastUtil.showCustomToast(context, R.string.subscriber_role_changed, CustomToast.ToastType.SUCCESS);
            }

            @Override
            public void onFailureUI(ClientError errorCode) {
                LOG.debug("subscriber role failed {}", targetString);
                waitingSpinnerHelper.show(false);
                // Failures are reported through UIErrorHelper with the
                // SUBSCRIBER_UPDATE_ROLE_FAILED type rather than with the server's message.
                UIErrorHelper.showError(context, new ParcelableError(ParcelableError.Type.SUBSCRIBER_UPDATE_ROLE_FAILED, null, null));
            }
        });
    }

    /**
     * Inflates pin_dialog_view, puts the PIN in its text view and shows it in a container dialog.
     * Any exception during this is logged and no dialog appears.
     */
    private void showPinDialog(String pinCode) {
        try {
            LayoutInflater layoutInflaterAndroid = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflaterAndroid.inflate(R.layout.pin_dialog_view, null);
            TextView txtPintv = (TextView) view.findViewById(R.id.txtPIN);
            txtPintv.setText(pinCode);

            DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(getActivity());
            dialog.initializeView(R.string.subscriber_detail_pin_dialog_title, view, -1, null, R.string.generic_ok, null);
            dialog.show();

        } catch (Exception e) {
            LOG.error("Porting: Something wrong in inflating the view: {}", e);
        }

    }

    @Override
    public void update() {
    }

    private String getActionBarTitle() {
        // Only a null nickname falls back to the call number; an empty nickname is still used as
        // the title.
        return subscriber.getNickName() != null ? subscriber.getNickName() : subscriber.getCallNumber();
    }

    // === Rename device
    protected void createRenameDialog() {
        // A successful rename updates the local nickname and the action bar title. Failures are
        // ignored here.
        SubscriberRenameDialog dialog = new SubscriberRenameDialog(getActivity(), identity, accountServiceProvider, new SubscriberRenameDialog.OnUpdateNicknameRenameHandler() {
            @Override
            public void onSuccess(String newNickName) {
                subscriber.setNickName(newNickName);
                setActionBarTitle(getActionBarTitle());
            }

            @Override
            public void onFailure(ClientError error) {
                // noop
            }
        });
        // The dialog opens prefilled with the current nickname.
        dialog.setInitialNicknameValue(subscriber.getNickName());
        dialog.show();
    }

    // === Class to show Spinner animation while waiting for server call to finish.
    public static class WaitingSpinnerHelper {

        /**
         * Null means no spinner is showing. At most one exists at a time.
         */
        private Dialog waitingSpinner = null;

        private final Context context;

        public WaitingSpinnerHelper(Context ctx) {
            this.context = ctx;
        }

        /**
         * Convenience method to get the context
         *
         * @return Context
         */
        public Context getContext() {
            return context;
        }

        /**
         * A show(true) while a spinner is open, or a show(false) while none is, does nothing. So
         * in the removal chain the first show(true) opens the spinner and the next show(false)
         * closes it, however many steps run in between.
         */
        public void show(boolean show) {
            if (show && waitingSpinner == null) {
                waitingSpinner = DialogUtilities.createSpinnerProgressDialog(context);
                // Not cancelable, so the user cannot dismiss it while a call is running; only
                // show(false) closes it.
                waitingSpinner.setCancelable(false);
                waitingSpinner.show();
                LOG.debug("WaitingSpinnerHelper true");

            } else if (!show && waitingSpinner != null) {
                LOG.debug("WaitingSpinnerHelper false");
                waitingSpinner.cancel();
                waitingSpinner = null;
            }
        }
    }
}
