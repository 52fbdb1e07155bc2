package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkHelper;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The "More" tab: the balance, the entries for this device, sign in, sign out and register,
 * controlled purchase and the developer options. The plain entries of more_layout open their pages
 * through the XML onClick handlers of ItsOnActivity; this fragment drives the entries whose state
 * depends on the account.
 */
public class MoreFragment extends ItsOnFragment {

    private static final Logger LOG = LoggerFactory.getLogger(MoreFragment.class);

    protected CardView cardviewDevice;

    private SwipeRefreshLayout swipeRefresh;
    private AccountCurrentBalanceView accountCurrentBalanceView;
    private View cardviewSignIn;
    private View cardviewSignOut;
    private View cardviewRegister;
    private View cardviewDeveloperOptions;
    private TextView controlledPurchaseStatus;

    /**
     * This device as a subscriber of the account, once fetchDeviceInfoData has found it.
     */
    private ParcelableSubscriber selfSubscriber;

    private final DeeplinkHelper deeplinkHelper = ContextSingleton.getDeeplinkHelper();

    /**
     * Whether the account has a single line, which decides how the device pages look.
     */
    public static boolean isSingleSub() {
        return ContextSingleton.getContext().getAccountServiceProvider().isSingleSubscriberAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_layout, container, false);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        accountCurrentBalanceView = (AccountCurrentBalanceView) view.findViewById(R.id.current_balance_layout);
        cardviewDevice = (CardView) view.findViewById(R.id.cardviewDevice);
        cardviewSignIn = view.findViewById(R.id.cardviewSignIn);
        cardviewSignOut = view.findViewById(R.id.cardviewSignOut);
        cardviewRegister = view.findViewById(R.id.cardviewRegister);
        cardviewDeveloperOptions = view.findViewById(R.id.cardviewDeveloperOptions);
        controlledPurchaseStatus = (TextView) view.findViewById(R.id.controlledPurchaseStatus);

        view.findViewById(R.id.moreSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ItsOnActivity) getActivity()).doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        updateSignInOut();
                        update();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });

        view.findViewById(R.id.moreSignOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ItsOnActivity) getActivity()).doSignOut();
            }
        });

        view.findViewById(R.id.moreRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deeplinkHelper.resolveDeeplink(getActivity(), getString(R.string.deeplink_account_profile), true, null, null);
            }
        });

        view.findViewById(R.id.moreControlledPurchaseSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deeplinkHelper.resolveDeeplink(getActivity(), getString(R.string.deeplink_controlled_purchase), true, null, null);
            }
        });

        // The device entry opens the page of this device; it stays hidden until the device is
        // known.
        cardviewDevice.setVisibility(View.GONE);
        cardviewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfSubscriber != null) {
                    deeplinkHelper.resolveDeeplink(getActivity(), getString(R.string.deeplink_device), true, null, selfSubscriber);
                }
            }
        });

        cardviewDeveloperOptions.setVisibility(Utilities.isDebugBuild(getActivity()) ? View.VISIBLE : View.GONE);
        updateSignInOut();

        return view;
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                accountCurrentBalanceView.showProgressBarIfNeeded();
                accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
                fetchDeviceInfoData();
                swipeRefresh.setRefreshing(false);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchDeviceInfoData();
        update();
    }

    /**
     * Sign in and sign out need credentials; without them the user can only register. Runs when
     * the view is made and after a sign in, so a subclass that hides these entries in its
     * onCreateView keeps them hidden.
     */
    private void updateSignInOut() {
        boolean hasCredentials = accountServiceProvider.hasCredentialsEstablished();
        boolean isSignedIn = accountServiceProvider.isSignedIn();
        cardviewSignIn.setVisibility(hasCredentials && !isSignedIn ? View.VISIBLE : View.GONE);
        cardviewSignOut.setVisibility(hasCredentials && isSignedIn ? View.VISIBLE : View.GONE);
        cardviewRegister.setVisibility(!hasCredentials && !accountServiceProvider.hasEmailAddress() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update() {
        if (getView() == null) {
            return;
        }

        // Auto purchase enabled means controlled purchase mode is off.
        Customer customer = accountServiceProvider.getCurrentCustomer();
        if (customer != null && customer.getAutoPurchaseEnabled() != null) {
            controlledPurchaseStatus.setText(customer.getAutoPurchaseEnabled()
                    ? R.string.controlled_purchase_mode_off_header : R.string.controlled_purchase_mode_on_header);
            controlledPurchaseStatus.setVisibility(View.VISIBLE);
        } else {
            controlledPurchaseStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Finds this device among the lines of the account, for the device entry.
     */
    protected void fetchDeviceInfoData() {
        accountServiceProvider.getAccountSubscribersCache(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(this) {
            @Override
            public void onCachedUI(List<ClientSubscriberNetworkId> subscribers) {
                fillDeviceInfoData(subscribers);
            }

            @Override
            public void onSuccessUI(List<ClientSubscriberNetworkId> subscribers) {
                fillDeviceInfoData(subscribers);
            }

            @Override
            public void onFailureUI(ClientError error) {
                LOG.error("Failure getting the account subscribers: {} {}", error.getErrorCode(), error.getMessage());
            }
        });
    }

    private void fillDeviceInfoData(List<ClientSubscriberNetworkId> subscribers) {
        if (subscribers == null || cardviewDevice == null) {
            return;
        }
        String selfId = initializationProvider.getSubscriberNetworkId();
        for (ClientSubscriberNetworkId subscriber : subscribers) {
            if (subscriber != null && subscriber.getId().equals(selfId)) {
                selfSubscriber = SubscriberConverter.convertOP(getActivity(), subscriber);
                cardviewDevice.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
