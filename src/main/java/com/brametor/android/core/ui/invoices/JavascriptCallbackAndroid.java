/*
 * Connects a WebView billing-history page to the native account services through
 * @JavascriptInterface methods that return the account balance, invoice pages, formatted prices,
 * localized dates and UI strings. Balance and invoice requests are asynchronous. Each one creates
 * a ProviderCallbackHandlerUI subclass, bound to the fragment if one was given and to the activity
 * otherwise. That callback serializes the result to JSON and sends it back by loading a
 * javascript: URL that calls onGetAccountBalanceResult or onGetInvoicesResult. The bWallet flag,
 * fixed at construction, selects the balance service, the invoice type and the string resources.
 */
package com.brametor.android.core.ui.invoices;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.Invoice;
import com.lanvelia.op.api.schema.Invoices;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.ResourcesLocale;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class JavascriptCallbackAndroid {
	private final static Logger LOG = LoggerFactory
			.getLogger(JavascriptCallbackAndroid.class);
	/**
	 * Field initializers run before the constructor body, so this provider is already available
	 * when the constructors read isSingleSubscriberAccount.
	 */
	private AccountServiceProvider accountServiceProvider = ContextSingleton
			.getContext().getAccountServiceProvider();
	private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
	private WebView webView;
	private boolean bWallet;
	private Activity mActivity;
	private ItsOnFragment.ItsOnFragmentHandler fragmentHandler;
	private TransactionLoadingCallbackHandler transactionLoadingCallbackHandler;
	private boolean showAccountBalance;
	final private boolean singleSubAccount;
	/**
	 * Exactly one of mFragment and mActivity is set, depending on the constructor used. Every
	 * branch checks mFragment first and falls back to mActivity.
	 */
	private Fragment mFragment;
	private Context mContext;
	/**
	 * Captured once in init, so a later change of app locale does not reach getResources for this
	 * instance.
	 */
	private String localeId;

	public JavascriptCallbackAndroid(Activity activity, WebView webView,
									 ItsOnFragment.ItsOnFragmentHandler fragmentHandler, boolean bWallet,
									 TransactionLoadingCallbackHandler transactionLoadingCallbackHandler) {
		mActivity = activity;
		// Must be assigned before init runs, because init derives showAccountBalance from it.
		singleSubAccount = accountServiceProvider.isSingleSubscriberAccount();
		mContext = activity;
		init(webView, fragmentHandler, bWallet,
				transactionLoadingCallbackHandler);
	}

	public JavascriptCallbackAndroid(Fragment fragment, WebView webView,
									 ItsOnFragment.ItsOnFragmentHandler fragmentHandler, boolean bWallet,
									 TransactionLoadingCallbackHandler transactionLoadingCallbackHandler) {
		mFragment = fragment;
		singleSubAccount = accountServiceProvider.isSingleSubscriberAccount();
		mContext = fragment.getContext();
		init(webView, fragmentHandler, bWallet,
				transactionLoadingCallbackHandler);
	}

	private void init(WebView webView, ItsOnFragment.ItsOnFragmentHandler fragmentHandler,
					  boolean bWallet,
					  TransactionLoadingCallbackHandler transactionLoadingCallbackHandler) {
		this.webView = webView;
		this.bWallet = bWallet;
		this.fragmentHandler = fragmentHandler;
		// True only when both flags hold. For example, bWallet true with a multi-subscriber
		// account gives false.
		this.showAccountBalance = bWallet && singleSubAccount;
		LOG.debug(
				"singleSubAccount: {} bWallet: {}, showAccountBalance: {}",
				singleSubAccount, bWallet, showAccountBalance);
		this.transactionLoadingCallbackHandler = transactionLoadingCallbackHandler;
		this.localeId = LocaleUtilities
				.getCurrentAppLocale(mContext).toString();
	}

	/**
	 * Shows an informational toast with the end-of-history message when the page calls it.
	 */
	@JavascriptInterface
	public void notifyEndOfInvoiceHistory() {
		ToastUtil
				.showCustomToast(
						mContext,
						R.string.billing_history_end_of_invoice_history,
						CustomToast.ToastType.INFO);
	}

	/**
	 * Bridge methods are not called on the UI thread, so the progress change is posted with
	 * runOnUiThread. If neither the fragment nor the activity is alive, the request is dropped
	 * without notice.
	 */
	@JavascriptInterface
	public void showProgressSpinner(final boolean show) {
		if (mFragment != null
				&& LaunchAppUtils.isFragmentAlive(mFragment)) {
			mFragment.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentHandler.onStartStopProgress(show);
				}
			});
		} else if (LaunchAppUtils.isActivityAlive(mActivity)) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentHandler.onStartStopProgress(show);
				}
			});
		}
	}

	@JavascriptInterface
	public boolean isShowAccountBalance() {
		return showAccountBalance;
	}

	/**
	 * Tells the host that loading has started, then picks the balance source by wallet mode. The
	 * value reaches the page later through onGetAccountBalanceResult.
	 */
	@JavascriptInterface
	public void getAccountBalance() {
		if (transactionLoadingCallbackHandler != null) {
			transactionLoadingCallbackHandler.onTransactionStartLoading();
		}
		if (bWallet) {
			getBWalletAccountBalance();
		} else {
			getMainWalletAccountBalance();
		}
	}

	/**
	 * Both branches issue the same request and differ only in whether the callback is bound to the
	 * fragment or to the activity.
	 */
	private void getBWalletAccountBalance() {
		if (mFragment != null) {
			ProviderCallbackHandlerUIBWalletAccountBalance providerCallbackHandlerUI = new ProviderCallbackHandlerUIBWalletAccountBalance(
					mFragment);

			accountServiceProvider.getBWalletSubscriberBalance(
					providerCallbackHandlerUI, true);
		} else {
			ProviderCallbackHandlerUIBWalletAccountBalance providerCallbackHandlerUI = new ProviderCallbackHandlerUIBWalletAccountBalance(
					mActivity);

			accountServiceProvider.getBWalletSubscriberBalance(
					providerCallbackHandlerUI, true);
		}
	}

	/**
	 * Sends the serialized ClientMoney to the page. onCachedUI delegates to onSuccessUI, so a
	 * cached balance is delivered exactly like a fresh one.
	 */
	private class ProviderCallbackHandlerUIBWalletAccountBalance extends
			ProviderCallbackHandlerUI<ClientMoney> {

		public ProviderCallbackHandlerUIBWalletAccountBalance(Fragment fragment) {
			super(fragment);
		}

		public ProviderCallbackHandlerUIBWalletAccountBalance(Activity activity) {
			super(activity);
		}

		@Override
		public void onCachedUI(ClientMoney clientMoney) {
			onSuccessUI(clientMoney);
		}

		@Override
		public void onSuccessUI(ClientMoney clientMoney) {
			String result = null;
			ObjectMapper objectMapper = ObjectMapperFactory
					.getOpObjectMapper();
			// If serialization throws, result stays null and string concatenation passes the
			// literal text null to the page function.
			try {
				result = objectMapper.writeValueAsString(clientMoney);
			} catch (Exception e) {
				LOG.debug("Error parsing B wallet subscriber balance");
			}
			LOG.debug("ProviderCallbackHandlerUIBWalletAccountBalance result {}",
					result);
			// Success is not reported to transactionLoadingCallbackHandler here; among the
			// callbacks, only the invoice one calls onTransactionLoadingSuccess.
			webView.loadUrl("javascript:onGetAccountBalanceResult('" + result
					+ "')");
		}

		@Override
		public void onFailureUI(ClientError clientError) {
			// Unlike the main-wallet failure path, no toast is shown here; only the host handler
			// is notified.
			LOG.debug("failed to load b wallet account balance");
			if (transactionLoadingCallbackHandler != null) {
				transactionLoadingCallbackHandler.onTransactionLoadingFailure();
			}
		}
	}

	private void getMainWalletAccountBalance() {
		if (mFragment != null) {
			ProviderCallbackHandlerUIMainWalletAccountBalance providerCallbackHandlerUI = new ProviderCallbackHandlerUIMainWalletAccountBalance(
					mFragment);

			accountServiceProvider
					.getAccountBalance(providerCallbackHandlerUI, false);
		} else {
			ProviderCallbackHandlerUIMainWalletAccountBalance providerCallbackHandlerUI = new ProviderCallbackHandlerUIMainWalletAccountBalance(
					mActivity);

			accountServiceProvider
					.getAccountBalance(providerCallbackHandlerUI, false);
		}
	}

	/**
	 * Only the balance part of the CustomerWallet is serialized, so the page function receives the
	 * same kind of argument in both wallet modes.
	 */
	private class ProviderCallbackHandlerUIMainWalletAccountBalance extends
			ProviderCallbackHandlerUI<CustomerWallet> {

		public ProviderCallbackHandlerUIMainWalletAccountBalance(
				Fragment fragment) {
			super(fragment);
		}

		public ProviderCallbackHandlerUIMainWalletAccountBalance(
				Activity activity) {
			super(activity);
		}

		@Override
		public void onSuccessUI(CustomerWallet customerWallet) {
			String result = null;
			ObjectMapper objectMapper = ObjectMapperFactory
					.getOpObjectMapper();
			try {
				result = objectMapper.writeValueAsString(customerWallet
						.getBalance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			LOG.debug("ProviderCallbackHandlerUIMainWalletAccountBalance result {}",
					result);
			webView.loadUrl("javascript:onGetAccountBalanceResult('" + result
					+ "')");
		}

		@Override
		public void onCachedUI(CustomerWallet customerWallet) {
			onSuccessUI(customerWallet);
		}

		@Override
		public void onFailureUI(ClientError clientError) {
			// Shows an error toast first and then tells the host that loading failed.
			ToastUtil.showCustomToast(mContext,
					R.string.billing_history_failed_to_load_account_balance,
					CustomToast.ToastType.ERROR);
			if (transactionLoadingCallbackHandler != null) {
				transactionLoadingCallbackHandler.onTransactionLoadingFailure();
			}
		}
	}

	/**
	 * The date range, start index and count come from the page and are forwarded unchanged; the
	 * page asks for each further batch itself.
	 */
	@JavascriptInterface
	public void getInvoices(long startDate, long endDate, int startingIndex,
							int maxCount) {
		if (transactionLoadingCallbackHandler != null) {
			transactionLoadingCallbackHandler.onTransactionStartLoading();
		}

		Invoice.Type type;
		// Stays null unless this is a wallet-mode, single-subscriber account.
		String subscriberId = null;

		if (bWallet) {
			type = Invoice.Type.SUBSCRIBER_WALLET;
			// With several subscribers on the account, no subscriber network id is sent, even in
			// wallet mode.
			if (singleSubAccount) {
				subscriberId = initializationProvider.getSubscriberNetworkId();
			}
		} else {
			type = Invoice.Type.DEFAULT_ACCOUNT;
		}
		if (mFragment != null) {
			ProviderCallbackHandlerUIInvoice providerCallbackHandlerUI = new ProviderCallbackHandlerUIInvoice(
					mFragment);

			accountServiceProvider.getInvoiceHistory(startDate, endDate,
					startingIndex, maxCount, type, subscriberId,
					providerCallbackHandlerUI);
		} else {
			ProviderCallbackHandlerUIInvoice providerCallbackHandlerUI = new ProviderCallbackHandlerUIInvoice(
					mActivity);

			accountServiceProvider.getInvoiceHistory(startDate, endDate,
					startingIndex, maxCount, type, subscriberId,
					providerCallbackHandlerUI);
		}
	}

	private class ProviderCallbackHandlerUIInvoice extends
			ProviderCallbackHandlerUI<Invoices> {
		public ProviderCallbackHandlerUIInvoice(Fragment fragment) {
			super(fragment);
		}

		public ProviderCallbackHandlerUIInvoice(Activity activity) {
			super(activity);
		}

		/**
		 * Output goes through three steps: serialize to JSON, JSON-escape, then replace each
		 * single quote with &apos;. Without that last step a quote in the text would close the
		 * quoted argument early.
		 */
		@Override
		public void onSuccessUI(Invoices invoices) {
			String result = null;
			ObjectMapper objectMapper = ObjectMapperFactory
					.getOpObjectMapper();
			try {
				result = objectMapper.writeValueAsString(invoices);
				// escape so the JSON can be embedded in a single-quoted JS string
				result = StringEscapeUtils.escapeJson(result);
				// escapeJson leaves single quotes as they are, and a bare quote would end the
				// quoted argument in the javascript: URL. The page therefore receives "&apos;"
				// literally where the JSON had a quote.
				result = result.replaceAll("'", "&apos;");
			} catch (Exception e) {
				// If the first step throws, result is still null and the page receives the text
				// null. The success callback below is still invoked.
				e.printStackTrace();
			}
			LOG.debug("ProviderCallbackHandlerUIInvoice result {}", result);
			webView.loadUrl("javascript:onGetInvoicesResult('" + result + "')");
			// The host hears of success only after the page has been handed the data.
			if (transactionLoadingCallbackHandler != null) {
				transactionLoadingCallbackHandler.onTransactionLoadingSuccess();
			}
		}

		@Override
		public void onFailureUI(ClientError clientError) {
			ToastUtil
					.showCustomToast(mContext,
							R.string.billing_history_failed_to_retrieve_invoices,
							CustomToast.ToastType.ERROR);

			if (transactionLoadingCallbackHandler != null) {
				transactionLoadingCallbackHandler.onTransactionLoadingFailure();
			}
		}
	}

	/**
	 * Any failure, including a null or non-numeric rawPrice, falls back to plain concatenation.
	 * For example, rawPrice "12.5x" with currencyType "$" returns "$12.5x".
	 */
	@JavascriptInterface
	public String getFormattedPrice(String rawPrice, String currencyType) {
		try {
			Double price = Double.parseDouble(rawPrice);
			return Utilities.getDisplayPrice(mContext, price, currencyType);
		} catch (Exception e) {
			return currencyType + rawPrice;
		}
	}

	@JavascriptInterface
	public boolean isBWallet() {
		return bWallet;
	}

	/**
	 * Takes the long or short date pattern from the app-locale resources. time is treated as epoch
	 * milliseconds, and SimpleDateFormat formats it in the device's default time zone.
	 */
	@JavascriptInterface
	public String getLocalizedDate(long time, boolean isLongForm) {
		Date date = new Date(time);
		String format = null;
		if (isLongForm) {
			format = getResources(mContext, localeId).getString(
					R.string.date_pattern);
		} else {
			format = getResources(mContext, localeId).getString(
					R.string.short_date_pattern);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}

	/**
	 * Returns synchronously, unlike the balance and invoice calls. On a serialization failure it
	 * returns null, which the page sees as null.
	 */
	@JavascriptInterface
	public String getStrings() {
		BillingInvoiceStrings billingInvoiceStrings = new BillingInvoiceStrings(
				mContext);

		// The transaction-number title and the current-balance label both depend on the wallet
		// mode. The other strings come from the BillingInvoiceStrings constructor.
		String hashed = getResources(mContext, localeId).getString(
				bWallet ? R.string.billing_history_b_wallet_transaction_title
						: R.string.billing_history_wallet_transaction_title);
		String currentBalance = getResources(mContext, localeId).getString(
				bWallet ? R.string.current_balance_b_wallet
						: R.string.current_balance);

		billingInvoiceStrings.setTransactionNumber(hashed);
		billingInvoiceStrings.setCurrentBalance(currentBalance);

		LOG.debug("getStrings BillingInvoiceStrings {}",
				billingInvoiceStrings.toString());

		String result = null;
		ObjectMapper objectMapper = ObjectMapperFactory
				.getOpObjectMapper();
		try {
			result = objectMapper.writeValueAsString(billingInvoiceStrings);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LOG.debug("getStrings {}", result);
		return result;
	}

	/**
	 * Creates a new ResourcesLocale on each call, with English as the default locale and the
	 * stored app locale as the preferred one.
	 */
	public ResourcesLocale getResources(Context context, String localeString) {

		Locale defaultLoc = new Locale("en");
		Locale appLoc = new Locale(localeString);

		ResourcesLocale resources = new ResourcesLocale(context, defaultLoc,
				appLoc);
		return resources;
	}

	/**
	 * Implemented by the host to track request state. Start is reported by both getAccountBalance
	 * and getInvoices. Failure is reported by every failure callback. Success is reported only
	 * after invoices load.
	 */
	public interface TransactionLoadingCallbackHandler {
		public void onTransactionLoadingSuccess();

		public void onTransactionLoadingFailure();

		public void onTransactionStartLoading();
	}
}
