/*
 * Presents the tutorial as an OOBE step. On entry it configures the shared OOBE button bar and
 * title, and on leave it records the tutorial as shown. On Next it either moves the OOBE state to
 * INITIALIZE or, in ineligible mode, hands off to the ineligible dashboard. While started it is
 * registered on the default EventBus. Each resume posts a GetOrderEvent saying whether a stored
 * order number exists, and a GetSimEvent reply either opens a shop page in the browser or launches
 * the in-app shopping activity with an empty cart.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.IneligibleMainDashboardActivity;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.PreferencesKey;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.persistence.Encrypter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;
import sa.ixsabex.dev.Checkout.ShoppingActivity;
import sa.ixsabex.dev.Checkout.models.Cart;
import sa.ixsabex.dev.Checkout.models.Language;

import renronia.ixsabex.sa.lib.GetOrderEvent;
import renronia.ixsabex.sa.lib.GetSimEvent;

/**
 * Implements a fragment for the OOBE tutorial page.
 */
public class TutorialOobeFragment extends ItsOnOOBEFragment implements TutorialFragment.Callback {
    
    private static final Logger LOG = LoggerFactory.getLogger(TutorialOobeFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tutorial_oobe_fragment, container, false);
        View navigatorContainer = view.findViewById(R.id.tutorial_navigator_container);
        // When the layout shows its own navigator container, the OOBE button bar is hidden so the
        // two sets of controls do not both appear. A missing or hidden container keeps the bar
        // visible.
        boolean truth = navigatorContainer!= null && navigatorContainer.getVisibility() == View.VISIBLE;

        oobeFragmentHandler.getButtonBar().setVisibility(truth ? View.GONE : View.VISIBLE);

        return view;

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onEnter(Object ignored) {
        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_SV_TUTORIAL_DISPLAY);
        // Clears the locale-changed-at-tutorial flag each time this step is entered.
        Utilities.setLocaleChangedAtOobeTutorial(getContext(), false);
        oobeFragmentHandler.setPageTitle(R.string.main_dashboard_title);
        oobeFragmentHandler.getNextButton().setText(R.string.oobe_login_join);
        oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
        oobeFragmentHandler.getNextButton().setEnabled(true);

        oobeFragmentHandler.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onLeave() {
        // Sets both the persisted completion flag and the in-memory shown flag.
        Utilities.setTutorialCompleted(getContext(), true);
        ContextSingleton.setTutorialShown(true);
    }

    @Override
    public void onPrevious() {
        showJoinLaterDialogOrLaunchEmergencyDialer();
    }

    @Override
    public void onNext() {
        // In ineligible mode the OOBE flow is left entirely. The ineligible dashboard starts with
        // the host intent's data and no animation, and the host activity finishes.
        if (!ContextSingleton.isIneligibleMode()) {
            setNewState(OOBEState.INITIALIZE);
        }else{
            ContextSingleton.setTutorialShown(true);
            Intent ineligibleActivityIntent = new Intent(getActivity(), IneligibleMainDashboardActivity.class);
            ineligibleActivityIntent.setData(Objects.requireNonNull(getActivity()).getIntent().getData());
            ineligibleActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(ineligibleActivityIntent);
            getActivity().finish();

        }
    }

    @Override
    public void onTutorialFinish() {
        // Finishing the tutorial through the callback takes the same path as the Next button.
        onNext();
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.debug("onStart");
        // Registering here and unregistering in onStop bound the window in which onMessageEvent
        // can be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.debug("onStop");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        // onResume follows onStart, so the fragment is already registered when the order event is
        // posted.
        checkTrackingOrder();
    }

    private void checkTrackingOrder() {
        LOG.debug("checkTrackingOrder");
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("order", Context.MODE_PRIVATE);
            String orderNumber = prefs.getString("order-number", null);
            if (orderNumber != null) {
                try {
                    // The stored value is encrypted. If decryption throws, the trace is printed
                    // and orderNumber keeps the stored string, which is non-empty and so still
                    // gives status 1.
                    orderNumber = Encrypter.decrypt(orderNumber, PreferencesKey.getInstance().getPersistableContext(getActivity()).getEncryptionKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int status;
            // Status is 0 for a missing or empty order number and 1 otherwise.
            if (StringUtils.isEmpty(orderNumber)) {
                status = 0;
                LOG.debug("order-number is null");
            } else {
                status = 1;
                LOG.debug("order-number is present");
            }
            EventBus.getDefault().post(new GetOrderEvent(status));
        }
    }

    // Called on the main thread when a GetSimEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetSimEvent event) {
        // Type 0 opens a shop page in the browser, adding an English language parameter when the
        // event's language is 0. Any other type starts the in-app shop.
        if (event.getType() == 0) {
            String url = "https://pages.shop-portal.example/redirect?page=shop";
            if (event.getLanguage() == 0) {
                url = "https://pages.shop-portal.example/redirect?page=shop&lang=en";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            boolean success = LaunchAppUtils.safelyStartActivity(context, intent);
            // A false result from the launch shows an error toast instead.
            if (!success) {
                ToastUtil.showCustomToast(context, R.string.error_launching_browser, CustomToast.ToastType.ERROR, Toast.LENGTH_SHORT);
            }
        } else {
            start();
        }
    }

    public void start() {

        // The shared cart is emptied before each shopping launch.
        Cart.Companion.getShared().updateCart(new ArrayList<>());

        Locale currentLocale = LocaleUtilities.getCurrentAppLocale(getContext());
        // Arabic is chosen only when the app locale's language code contains "ar"; any other or
        // null locale gives English.
        if (currentLocale != null && currentLocale.getLanguage().contains("ar")) {
            Cart.Companion.getShared().setLanguage(Language.Arabic);
        }else{
            Cart.Companion.getShared().setLanguage(Language.English);
        }
        Intent intent = new Intent(getActivity(), ShoppingActivity.class);
        startActivity(intent);
    }

    @Override
    public void update() {
    }
}
