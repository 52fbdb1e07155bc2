/*
 * Loads the wallet balance through the account service and shows it as one clickable row in a
 * shared adapter, then tells every attached observer to refresh its section. Observers sit in a
 * map keyed by integer, so attaching under an existing key replaces the earlier observer. A flag
 * makes init skip non-forced loads while one is in flight, and the callback clears it on success
 * or failure. The constructor used decides whether an activity or a fragment hosts the callback.
 */
package com.brametor.android.core.ui.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.BWalletDetailActivity;
import com.brametor.android.core.ui.ClickableArrayAdapter;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ExtraServiceUpdater {
    private static final Logger LOG = LoggerFactory.getLogger(ExtraServiceUpdater.class);

    /**
     * Only one of mActivity and mFragment is set, depending on the constructor; init uses the
     * fragment when it is present.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private Context mContext;

    private ClickableArrayAdapter extraServiceAdapter;
    /**
     * True from init until the balance callback finishes, so overlapping non-forced loads are
     * skipped.
     */
    private AtomicBoolean isInprocess = new AtomicBoolean(false);

    //Enforcement of a strict 1-to-1 between keys and observers
    private Map<Integer,ExtraServiceObserver> observers = new HashMap<>();


    public ExtraServiceUpdater(Activity activity) {
        mActivity = activity;
        mContext = activity;
        extraServiceAdapter = new ClickableArrayAdapter(mContext);
    }

    public ExtraServiceUpdater(Fragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
        extraServiceAdapter = new ClickableArrayAdapter(mContext);
    }

    public void attach(Integer key, ExtraServiceObserver observer) {
        observers.put(key,observer);
        // The observer gets the adapter at once, so its section can be bound before the first
        // balance arrives.
        observer.setExtraServiceAdapter(extraServiceAdapter);
    }

    private void notifyAllObservers() {
        // HashMap iteration order is not fixed, so observers may be updated in any order.
        for (ExtraServiceObserver observer : observers.values()) {
            observer.setExtraServiceAdapter(extraServiceAdapter);
            observer.getUpdateExtraServiceSection().update();
        }
    }

    /**
     * With forceRefresh false, a call made while a load is pending returns at once; with true, a
     * new request is always sent and the flag is passed on to the provider.
     */
    public void init(boolean forceRefresh) {
        if (forceRefresh == false) {
            if (isInprocess.get()) {
                return;
            }
        }
        LOG.debug("AddExtraService: init({})", BooleanUtils.toStringTrueFalse(forceRefresh));
        isInprocess.set(true);
        AccountServiceProvider service = ContextSingleton.getContext().getAccountServiceProvider();
        // mFragment is null when the activity constructor was used, so the callback is then bound
        // to the activity.
        if (mFragment != null) {
            service.getBWalletSubscriberBalance(new ProviderCallbackHandlerUIBWalletSubscriberBalance(mFragment), forceRefresh);
        } else {
            service.getBWalletSubscriberBalance(new ProviderCallbackHandlerUIBWalletSubscriberBalance(mActivity), forceRefresh);
        }
    }

    public interface IUpdateExtraServiceSection {
        public void update();
    }

    private class ProviderCallbackHandlerUIBWalletSubscriberBalance extends ProviderCallbackHandlerUI<ClientMoney> {

        /**
         * Set on each success and read later by the row's view and click code, so both use the
         * latest balance text.
         */
        private String balance;
        public ProviderCallbackHandlerUIBWalletSubscriberBalance(Fragment fragment)  {
            super(fragment);
        }

        public ProviderCallbackHandlerUIBWalletSubscriberBalance(Activity activity)  {
            super(activity);
        }

        @Override
        public void onCachedUI(ClientMoney result) {
            // Cached results are handled like fresh ones, so the row appears from cache
            // immediately and the in-process flag is cleared at that point too.
            onSuccessUI(result);
        }

        @Override
        public void onSuccessUI(ClientMoney money) {
            balance = Utilities.getDisplayPriceNoDefaultCurrencyCheck(mContext,money);
            // Clearing before adding keeps exactly one balance row however many loads complete.
            extraServiceAdapter.clear();
            extraServiceAdapter.add(new ClickableArrayAdapter.ClickableItem() {
                @Override
                public View getView(View convertView, ViewGroup parent) {
                    LayoutInflater mInflater = LayoutInflater.from(mContext);
                    View result = mInflater.inflate(R.layout.premium_services_adapter, parent, false);
                    TextView ballBalanceTextView = result.findViewById(R.id.premium_services_balance);
                    // The null check lets the row build even if the inflated layout has no balance
                    // text view.
                    if(ballBalanceTextView != null) {
                        ballBalanceTextView.setText(balance);
                    }
                    return result;
                }
                @Override
                public View.OnClickListener getOnClickListener() {
                    // Requesting the listener opens the wallet detail screen directly with the
                    // balance under EXTRA_BALANCE_STRING, and no listener object is returned.
                    Intent intent = new Intent(mContext, BWalletDetailActivity.class);
                    intent.putExtra("EXTRA_BALANCE_STRING", balance);
                    mContext.startActivity(intent);
                    return null;
                }
            });
            // The flag is cleared before notifying, so an observer that calls init(false) from its
            // update starts a new load.
            isInprocess.set(false);
            notifyAllObservers();
        }

        @Override
        public void onFailureUI(ClientError error) {
            // On failure the adapter keeps what it held and observers are not notified, so the
            // section is not refreshed.
            isInprocess.set(false);
            LOG.debug("Error getting B wallet balance - not showing section in UI");
        }
    }
}
