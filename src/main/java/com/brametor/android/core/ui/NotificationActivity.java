package com.brametor.android.core.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.api.ParcelableNotificationButton;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.ParcelableUpsellProductInfo;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.CatalogOfferAdapter;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.MainCatalogFragment;
import com.brametor.android.core.ui.catalog.OfferClickListener;
import com.brametor.android.core.ui.views.DeepLinkTextView;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.catalog.CatalogAgent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.enums.ClientNotificationButtonAction;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.util.ReflectionToStringWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This activity displays a single notification, its buttons and any upsell offers.
 */
public class NotificationActivity extends ItsOnActivity {
    private static final Logger LOG =
            LoggerFactory.getLogger(NotificationActivity.class);
    
	private static final int SETTING_DIALOG_ID = 0;
	
	protected static final String PREFS_NAME = "ItsOnClientPrefFile";
	private static final String USEASDEFAULT_KEY = "com.brametor.android.use_as_default";
	private static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";

	private static final long NEVER = 31540000L;
	
	private String application;
	private boolean isAllowedToSuppress;

	long mNotificationUuid;
	long mNotificationId;
    String notificationInstanceGUID;
	ParcelableNotification pnot;
	Intent thisIntent;

	NotificationProvider notificationProvider =	ContextSingleton.getContext().getNotificationProvider();
	
	/**
	 * Suppression intervals in seconds, indexed by suppressChoice, so a valid choice is 0 to 4.
	 * For example, choice 2 gives 60*60 = 3600 and choice 3 gives 4*60*60 = 14400. The dialog
	 * choices and both caption label arrays must list their entries in this same order.
	 */
	final long[] SUPPRESS_INTERVALS = { 0, 10*60, 60*60, 4*60*60, NEVER };
	int suppressChoice = 0;
	
	private CatalogOfferAdapter mAdapter = null;
	private List<ParcelableUpsellProductInfo> upsellProductInfos = new ArrayList<ParcelableUpsellProductInfo>();
	private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
	private View productsLink;
	private ParcelableReferrer pReferrer = null;
    boolean alreadyBroadcastedNotificationResult = false;
    boolean alreadyLoggedNotificationInteractionEvent = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved state takes precedence over the intent extras on recreation, so the same
		// notification is restored.
		outState.putParcelable(NOTIFICATION_KEY, pnot);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Orientation is left unspecified on API level 26 only. Every other version is locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		LOG.debug("onCreate()");

		// Get the intent that caused this activity to launch.
		thisIntent = getIntent();

		Bundle extras = thisIntent.getExtras();
		if (null == extras) {
			LOG.error("No extras available");
			finish();
			return;
		}
		
		// Launch the notification activity with this extra piece.
		LOG.debug("onCreate : Launching notification");

		// See if we have a saved notification
		if(savedInstanceState != null){
			// The bundle needs this class loader to unparcel ParcelableNotification. Without it,
			// reading the custom Parcelable fails.
			savedInstanceState.setClassLoader(ParcelableNotification.class.getClassLoader());
			pnot = savedInstanceState.getParcelable(NOTIFICATION_KEY);
		} else {
			extras.setClassLoader(ParcelableNotification.class.getClassLoader());
			pnot = extras.getParcelable("NOTIFICATION");
		}
		if (null == pnot) {
			LOG.warn("Unable to obtain ParcelableNotification");
			finish();
			return;
		}
	
		LOG.debug("onCreate : pnot = {}", ReflectionToStringWrapper.wrap(pnot));
		
		mNotificationUuid = pnot.getUuid();
		mNotificationId = pnot.getId();
		// The server message id becomes the instance GUID when present. Otherwise a random UUID is
		// used once, so every device event from this activity carries the same value.
		notificationInstanceGUID = ObjectUtils.defaultIfNull(pnot.getServerMessageId(), UUID.randomUUID().toString());
		
		// If the client app is in the foreground, suppress the notification
		// Check two ways: class names in android.app.ActivityManager.RunningTaskInfo class
		// and check the current notification is not this activity.
		final String FOREGROUND_MAIN_CATALOG_CLASS_NAME = MainCatalogFragment.class.getName();
	    final String FOREGROUND_CONFIRM_PURCHASE_CLASS_NAME = ConfirmPurchaseActivity.class.getName();	
	    String thisPackage = getPackageName();
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List< RunningTaskInfo > taskInfo = am.getRunningTasks(2);
		
		final String THIS_NOTIFICATION_CLASS_NAME = getClass().getName();
		
		if (taskInfo.size() > 0){
			for (RunningTaskInfo r : taskInfo){
				String topName = r.topActivity.getClassName();
				// Suppression applies only to notifications that were not server-triggered, when a
				// task's top activity is this package's catalog or confirm-purchase class. Only
				// the two tasks returned by getRunningTasks(2) are checked.
				if (!pnot.isServerTriggered() &&
                    r.topActivity.getPackageName().equals(thisPackage) &&
					!topName.equals(THIS_NOTIFICATION_CLASS_NAME) &&
					(topName.equals(FOREGROUND_MAIN_CATALOG_CLASS_NAME) ||
					topName.equals(FOREGROUND_CONFIRM_PURCHASE_CLASS_NAME))) {
					
					LOG.info("onCreate : Client UI is in the foreground {} {}, suppressing notification", r.numRunning, r.topActivity);
					// A null action logs no analytics event, because the action is null. It still
					// marks both flags and publishes a successful result with no action, so
					// onPause and onDestroy add nothing more.
					broadcastAction(null);
					finish();
					return;
				}			
			}
		}
		// A locally triggered notification is not shown while a purchase is in progress. The
		// purchase screen is brought forward instead, and this activity finishes with a
		// null-action result.
		if (!pnot.isServerTriggered() &&
                ContextSingleton.getContext()
                .getCartCheckoutProvider()
                .isPurchaseInProgress()) {
            LOG.info("Suppressing notification and restoring in-process purchase");
            
            //Bring the purchase activity to the foreground
            Intent purchaseIntent = new Intent(NotificationActivity.this, ConfirmPurchaseActivity.class);
            // SINGLE_TOP reuses the purchase activity if it is already on top of its task instead
            // of creating another instance.
            purchaseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(purchaseIntent);
            
            broadcastAction(null);
            finish();
            return;		    
		}

		/**
		 * Finally set the content view.
		 */
		setContentView(getContentViewID());

		// Initialize the adapter for the list
		mAdapter = new CatalogOfferAdapter(NotificationActivity.this);

		//Set up the referrer to host deep button deep links
		Map<String, String> trackingCodes = new HashMap<String, String>();
		trackingCodes.put("notification_template_id_key", pnot.getNotificationTemplateId());
		trackingCodes.put("fixed_event_name_key", pnot.getFixedEventName());
		trackingCodes.put("notification_type_name_key", pnot.getNotificationTypeName());
		// With no server reporting, pReferrer stays null. The offer list, the body links and the
		// deep-link buttons then get no referrer.
		pReferrer = pnot.isSendResultToServer() ? new ParcelableReferrer(ParcelableReferrer.ReferrerType.Notification, notificationInstanceGUID, pnot.getNotificationDisplayInstanceId(), trackingCodes) : null;

		/**
		 * Set up the listview using the ListAdapter and set the view product link.
		 */
		final ListView buyupList = (ListView) findViewById(R.id.buyup_list);
		productsLink = findViewById(R.id.view_products);
		if (productsLink != null){
			productsLink.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					launchDeeplink(v);
					finish();
				}
			});
		}

		upsellProductInfos = pnot.getUpsellProduceInfos();
		// With no upsell SKUs, the list is hidden and no catalog fetch or icon subscription
		// happens.
		if (upsellProductInfos.size() == 0) {
			buyupList.setVisibility(View.GONE);
		}
		else {
			// If we start up with some SKUs we need to query the store.
			showProgressBar(true);
			// Unsubscribed in onDestroy, which unsubscribes whether or not this subscription was
			// made.
			catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
			new FetchCatalogAsyncTask().execute();
			
			buyupList.setAdapter(mAdapter);
			final OfferClickListener upsellsOnclickListener = 
					new OfferClickListener(NotificationActivity.this, mAdapter, 0, pReferrer);
			//Intercept the click so we can log it.
			buyupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
	            	// Broadcasting with the offer SKU first makes the analytics action OFFER
	            	// rather than DEEPLINK. The delegate listener then handles the purchase flow.
	            	broadcastAction(ClientNotificationButtonAction.DISPLAY_PAGE, null, mAdapter.getItem(position).getOfferSku(), true);
	                upsellsOnclickListener.onItemClick(l, v, position, id);
	                finish();
	            }             
	        });	
		}

		application = pnot.getApplication();
		// Attach a click listener to the app change button
		final Button alertChangeButton = (Button)findViewById(R.id.alert_change_button);
		alertChangeButton.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View v) {
            	Bundle args = new Bundle();
            	args.putInt("CURRENT_POSITION_KEY", suppressChoice);
            	showDialog(SETTING_DIALOG_ID, args);
            }
        });

		// Determine whether this notification can be suppressed.
		isAllowedToSuppress = pnot.isAllowUserToSuppress();
		// The stored preference is applied only when suppression is allowed. Otherwise
		// suppressChoice stays 0, giving an interval of 0.
		int choice = getChoiceValue();
		setSuppressChoice(choice);

		final View suppressView = findViewById(R.id.alert_suppress_interval);
		if (suppressView != null) {
			// Make the suppress views visible or gone, depending on whether we can suppress.
			if (!isAllowedToSuppress) {
				suppressView.setVisibility(View.GONE);
			} 
			else {
				updateSuppressIntervalCaption();
				suppressView.setVisibility(View.VISIBLE);
			}
		}
		
		// Fill in the text fields
		fillTextFields();

		
		if (pnot.isSendResultToServer()){
        	notificationProvider.logNotificationAnalyticsDisplayEvent(pnot.getNotificationDisplayInstanceId(), pnot.getNotificationTemplateId(), pnot.getNotificationTypeName(), pnot.getFixedEventName());
        }
	}
	
	
	/**
	 * Show or hide the "Loading..." progress bar.
	 * 
	 * @param indeterminate true to show the progress bar while waiting for catalog data, false to show the results
	 */
	private void showProgressBar(boolean indeterminate) {
		
		try {
			final ListView buyupList = (ListView) findViewById(R.id.buyup_list);
			final View progressBar = findViewById(R.id.notification_progressbar);
	
			if (indeterminate) {
				if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
				buyupList.setVisibility(View.GONE);
				if (productsLink != null) productsLink.setVisibility(View.GONE);
			}
			else {
				if (progressBar != null) progressBar.setVisibility(View.GONE);
				// With no offers, the list is hidden and the view-products link is shown in its
				// place.
				if (buyupList != null) buyupList.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
				if (productsLink != null) productsLink.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}catch (Exception ex){
			//protect program from exceptions updating progressBar
			LOG.info("Exception while updating progressBar: ", ex);
		}
	}
	
	/**
	 * Do any subclass customization and fill in the text fields.
	 */
	private void fillTextFields() {
		/**
		 * Set the text
		 */
	    final String longText = pnot.getLongText();
	    final String title = pnot.getTitle();
	    if (!TextUtils.isEmpty(title)) {
	    	((TextView)findViewById(R.id.notification_title)).setText(title);
	    }
	    final String subtitle = pnot.getSubtitle();
	    final TextView subtitleText = (TextView) findViewById(getSubtitleID());
	    setTextAndVisibility(subtitleText, subtitle);
	    LOG.debug("Displaying Formatted Notification - Title = \"{}\" , Body = \"{}\"", title, longText);
		final DeepLinkTextView longTextText = (DeepLinkTextView) findViewById(
				getMessageID());
		longTextText.setReferrer(pReferrer);
		longTextText.setOnLaunchUrlListener(onLaunchUrlListener);
		setTextAndVisibility(longTextText, longText);
		DialogUtilities.setGravityTextView(longTextText);

		//show subtitle-line view only if both subtitle and body are not empty
		final View lineView = (ImageView) findViewById(R.id.subtitle_line);
		if(lineView != null ){
			// The divider shows only when both the subtitle and the body text are non-empty.
			lineView.setVisibility((!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(longText))?View.VISIBLE:View.GONE);
		}
		/**
		 * Do the buttons
		 */
		List<ParcelableNotificationButton> updateButtonList = 
				pnot.getNotificationButtons();
		if ((updateButtonList != null) && !updateButtonList.isEmpty()) {
			addButtons(updateButtonList);
		}

	}
	
    @Override
    protected void onStart() {
    	LOG.debug("onStart()");
        super.onStart();
        thisIntent = getIntent();
        Bundle extras = thisIntent.getExtras();
        if (null == extras) {
        	LOG.error("No extras available");
        	finish();
        	return;
        }
        String notificationOrigin = extras.getString("NotificationOrigin");
        if(null != notificationOrigin) {
        	Map<String,String> params = new HashMap<String,String>();
        	params.put("NotifcationInfo", notificationOrigin);
        }
    }

	private int getChoiceValue() {
		SharedPreferences prefsPrivate = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The current suppressChoice is the fallback. At creation it is 0, the first interval.
		return prefsPrivate.getInt(USEASDEFAULT_KEY, suppressChoice);
	}

	/**
	 * Set the suppress interval caption.
	 */
	private void updateSuppressIntervalCaption() {
		final Resources resources = getResources();
		final String captionText;
		if (application != null){
			final String[] choiceStrings = resources.getStringArray(R.array.notif_labels_array);
			// Indexes the label array by suppressChoice. Each label array needs at least as many
			// entries as SUPPRESS_INTERVALS.
			captionText = String.format("%s %s, %s.", resources.getString(R.string.notification_for), application,
					choiceStrings[suppressChoice]);
		} else {
			final String[] choiceStrings = resources.getStringArray(R.array.notif_labels_array_no_app);
			captionText = String.format("%s.", choiceStrings[suppressChoice]);

		}
		final TextView suppressView = (TextView) findViewById(R.id.alert_app_caption);
		if (suppressView != null) {
			suppressView.setText(captionText);
		}
	}

	/**
	 * Add the buttons contained in the list
	 * @param buttonList a list of buttons
	 */
	private void addButtons(List<ParcelableNotificationButton> buttonList) {
		TableRow tableRow = null;
		// Sorts the passed list in place, in ascending display order. Collections.sort is stable,
		// so buttons with equal display order keep their incoming order.
		Collections.sort(buttonList, new ButtonComparator());
		int n =0;
		int max = buttonList.size();
		final TableLayout tableLayout = (TableLayout) findViewById(R.id.alert_table);
	    final int margin = getResources().getDimensionPixelSize(R.dimen.dialog_margin) / 2;
		for (ParcelableNotificationButton button : buttonList) {
			String label = button.getLabel();
			button.setLabel(label);
			Button dialogButton = makeButton(button);
			// Setup layout parameters
		    TableRow.LayoutParams params;
		    // Buttons are laid out two per TableRow. An even index opens a row and the following
		    // odd index closes it. If an even index is the last button, it goes straight into the
		    // table on its own. With 3 buttons, 0 and 1 share a row and 2 stands alone. With 4
		    // buttons, there are two rows.
		    if (n % 2 == 0) { // every 0 and 2
		    	if (n+1 == max) {
		    		TableLayout.LayoutParams tableParams = 
		    			new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    		tableParams.setMargins(margin, margin, margin, margin);	
		    		dialogButton.setLayoutParams(tableParams);
		    		tableLayout.addView(dialogButton);
		    	}
		    	else {
		    		tableRow = new TableRow(this);
		    		params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    		params.setMargins(margin, margin, margin, margin);
		    		params.weight = 1;				
		    		dialogButton.setLayoutParams(params);
		    		dialogButton.setEllipsize(TextUtils.TruncateAt.END);
		    		dialogButton.setMaxLines(1);
		    		tableRow.addView(dialogButton);
		    	}
		    } else { // every 1 and 3
		    	params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    params.setMargins(margin, margin, margin, margin);			    
				dialogButton.setLayoutParams(params);
				// tableRow is non-null here because the previous even index was not the last
				// button and so created the row.
				tableRow.addView(dialogButton);
				TableLayout.LayoutParams tableParams = 
					new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tableLayout.addView(tableRow, tableParams);
			}
			n++;
		}
	}
	
	private class ButtonComparator implements Comparator<ParcelableNotificationButton>{
		public int compare(ParcelableNotificationButton arg0,
                ParcelableNotificationButton arg1) {
			if(arg0.getDisplayOrder() > arg1.getDisplayOrder())
				return 1;
			else if(arg1.getDisplayOrder() > arg0.getDisplayOrder())
				return -1;
			else
				return 0;
        }
		
    }
	
	
	/**
	 * Called when the application becomes obscured.  Application may be destroyed
	 * at this point, so don't wait until then to cancel the notification.
	 */
	@Override
    protected void onPause() {
		super.onPause();
		LOG.debug("NotificationActivity paused");
		// The first pause without a handled action publishes an UNKNOWN result. A button pressed
		// after the activity has been paused and resumed still logs analytics but sends no second
		// result.
		if(!alreadyBroadcastedNotificationResult){

			// If we were not handled, broadcast a non-fatal error.
			sendResultToItsOnService(ClientNotificationButtonAction.UNKNOWN, null, null, true);
		}
	}
	
	/**
	 * Called after the application has been obscured.  Nothing to do here.
	 */
	@Override
    protected void onStop() {
		super.onStop();
		LOG.debug("NotificationActivity stopped");
	}
	
	@Override
    protected void onDestroy() {
		//Remove catalog provider listeners
		catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
		
		// Guarantees one interaction event per displayed notification. If the user never acted,
		// UNKNOWN is logged here, which maps to IGNORE.
		if (!alreadyLoggedNotificationInteractionEvent){
			logNotificationAnalyticsInteractionEvent(ClientNotificationButtonAction.UNKNOWN, null, null);
		}

		LOG.debug("NotificationActivity destroyed");
		super.onDestroy();
	}

	/**
	 * Make a button with an inflater
	 * @param pnotificationButton button description
	 * @return the button
	 */
	private Button makeButton(ParcelableNotificationButton pnotificationButton) {
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// The button is inflated with a null parent, so its root layout params are dropped.
		// addButtons sets params explicitly.
		Button dialogButton = (Button) inflater.inflate(R.layout.notification_button, null);
		if (dialogButton == null) {
			dialogButton = new Button(this);
		}
		dialogButton.setText(pnotificationButton.getLabel());
		// Any action other than LAUNCH or DISPLAY_PAGE dismisses the notification.
		switch (pnotificationButton.getAction()) {
		case NO_ACTION:
			dialogButton.setOnClickListener(mDismissListener);
			break;
		case LAUNCH:
			dialogButton.setOnClickListener(mLaunchListener);
			break;
		case DISPLAY_PAGE:
			dialogButton.setOnClickListener(mDeeplinkListener);
			break;
		default:
			dialogButton.setOnClickListener(mDismissListener);
			break;
		}
		// The launch and deep-link listeners read the button description back from this tag.
		dialogButton.setTag(pnotificationButton);
		return dialogButton;
	}

	/**
	 * Get the pass the text fields to the text view.
	 * @param tv a TextView object
	 * @param text the text to apply to this object
	 */
	private void setTextAndVisibility(TextView tv, String text) {
		if (tv != null) {
			// Empty or null text hides the view. Non-empty text is rendered as HTML.
			if (TextUtils.isEmpty(text)) {
				tv.setVisibility(View.GONE);
			}
			else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(Html.fromHtml(text));
			}
		}		
	}

	// Dismiss handler, set the button string and listener
	private View.OnClickListener mDismissListener = new View.OnClickListener() {
		public void onClick(View v) {
			LOG.debug("Dismiss button hit");
			broadcastAction(ClientNotificationButtonAction.DISMISS);
			finish();
		}
	};

	// Launch handler, set the button string and listener
	private View.OnClickListener mLaunchListener = new View.OnClickListener() {
		public void onClick(View v) {
			LOG.debug("Launch button hit");
			ParcelableNotificationButton pnto = 
				(ParcelableNotificationButton) v.getTag();
			LaunchAppUtils.doLaunch(NotificationActivity.this, pnto.getActionParam());
			broadcastAction(ClientNotificationButtonAction.LAUNCH, pnto.getActionParam());
			finish();
		}
	};

	// Deeplink handler, set the button string and listener
	private View.OnClickListener mDeeplinkListener = new View.OnClickListener() {
		public void onClick(View v) {
			LOG.debug("Deeplink button hit");
			ParcelableNotificationButton pnto = 
				(ParcelableNotificationButton) v.getTag();
			String deepLinkUrl = pnto.getActionParam();
			deeplinkHelper.resolveDeeplink(NotificationActivity.this, 
					deepLinkUrl, pnot.isUIAppInForeground(), pReferrer, null, true);
			// A deep-link button with no parameter is reported with "/" as its action parameter.
			broadcastAction(ClientNotificationButtonAction.DISPLAY_PAGE, pnto.getActionParam() == null ? "/" : pnto.getActionParam());
			finish();
		}
	};

	private DeepLinkTextView.OnLaunchUrlListener onLaunchUrlListener = new DeepLinkTextView.OnLaunchUrlListener() {
		@Override
		public void onLaunchUrl(DeepLinkTextView.OnLaunchUrlListener.DeepLinkAction deeplinkAction) {
			// Links tapped in the body text only log the analytics event, and only once. They
			// publish no result and do not finish the activity.
			if (!alreadyLoggedNotificationInteractionEvent){
				switch (deeplinkAction){
				case DEEP_LINK_URL:
					logNotificationAnalyticsInteractionEvent(ClientNotificationButtonAction.DISPLAY_PAGE, null, null);
					break;
					
				case EXTERNAL_URL:
					logNotificationAnalyticsInteractionEvent(ClientNotificationButtonAction.LAUNCH, null, null);
					break;
				}
			}
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Ignore the config change
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * This method broadcasts the action to any listener.
	 * 
	 * @param action
	 */
	protected void broadcastAction(ClientNotificationButtonAction action) {
		broadcastAction(action, null, null, true);
	}

    /**
     * This method broadcasts the action to any listener.
     * 
     * @param action
     * @param actionParam
     */
    protected void broadcastAction(ClientNotificationButtonAction action, String actionParam) {
        broadcastAction(action, actionParam, null, true);
    }
    /**
	 * This method broadcasts the notification result to the listener.  If called multiple times
	 * only the first result is broadcast.
	 * 
	 * @param action the button action
	 * @param actionParam the action parameter
	 * @param upsellOfferSku offer id for activity logging
	 * @param successful whether the notification was successful
	 */
	protected void broadcastAction(ClientNotificationButtonAction action, String actionParam, String upsellOfferSku, boolean successful) {
	    // Two separate once-only guards apply. The analytics interaction event and the
	    // NotificationResult are each sent at most once per activity, whichever path calls first.
	    // Later calls only log at debug level.
	    if (!alreadyLoggedNotificationInteractionEvent){
	        logNotificationAnalyticsInteractionEvent(action, actionParam, upsellOfferSku);
	    }else{
	        LOG.debug("broadcastAction: already logged Notification Analytics Interaction Event");
	    }
	    
	    if (!alreadyBroadcastedNotificationResult){
		    sendResultToItsOnService(action, actionParam, upsellOfferSku, successful);
		} else {
			LOG.debug("broadcastAction: already broadcasted NotificationResult");
		}
	}
	
    private void logNotificationAnalyticsInteractionEvent(ClientNotificationButtonAction action, String actionParam, String upsellOfferSku) {
        LOG.debug("logNotificationAnalyticsInteractionEvent: action = {}, actionParam = {}, upsellOfferSku = {}", action, actionParam, upsellOfferSku);
        // The flag is set before the checks below. So a null action, or a notification that does
        // not send results to the server, still counts as logged and blocks any later interaction
        // event.
        alreadyLoggedNotificationInteractionEvent = true;
        
        if(action != null && pnot != null && pnot.isSendResultToServer()){
            
            // Any action not listed below, such as UNKNOWN or NO_ACTION, is reported as IGNORE.
            AnalyticsEventIds.NotificationUserAction eventAction = AnalyticsEventIds.NotificationUserAction.IGNORE;
            switch (action){
            case LAUNCH:
                eventAction = AnalyticsEventIds.NotificationUserAction.EXTERNAL_LINK;
                break;
                
            case DISPLAY_PAGE:
                if (upsellOfferSku != null){
                    eventAction = AnalyticsEventIds.NotificationUserAction.OFFER;
                }else{
                    eventAction = AnalyticsEventIds.NotificationUserAction.DEEPLINK;
                }
                break;
                
            case DISMISS:
                eventAction = AnalyticsEventIds.NotificationUserAction.DISMISS;
                break;
            }
            notificationProvider.logNotificationDeviceEvent(pnot.getNotificationTemplateId(),	
                                                            notificationInstanceGUID,
                                                            pnot.getSubscriptionId(),
                                                            pnot.isFakeSubscription(),
                                                            pnot.getPlanId(),
                                                            pnot.getServicePolicyId(),
                                                            pnot.getFilterId(),
                                                            action,
                                                            actionParam,
                                                            upsellOfferSku);
            notificationProvider.logNotificationAnalyticsInteractionEvent(pnot.getNotificationDisplayInstanceId(), pnot.getNotificationTemplateId(), pnot.getNotificationTypeName(), pnot.getFixedEventName(), eventAction);
        }
        
    }

    private void sendResultToItsOnService(ClientNotificationButtonAction action, String actionParam, String upsellOfferSku, boolean successful){
        LOG.debug("sendResultToItsOnService");
        
        final NotificationResult notificationResult = new NotificationResult();
        notificationResult.setUpsellOfferSku(upsellOfferSku);
        notificationResult.setNotificationUuid(mNotificationUuid);
        // The result carries the display instance id as its notification id, not mNotificationId.
        notificationResult.setNotificationId(pnot.getNotificationDisplayInstanceId());
        notificationResult.setSuppressIntervalSec(getSuppressInterval());
        notificationResult.setNotificationSuccessful(successful);
        notificationResult.setNotificationButtonAction(action);
        notificationResult.setButtonActionParam(actionParam);

        // The flag is set before publishing. After the first result, whether from a button, a
        // suppression or onPause, every later broadcastAction sends no further result.
        alreadyBroadcastedNotificationResult = true;
        notificationProvider.publishNotificationResultEvent(notificationResult);
    
    }

	/**
	 * Return the suppression interval
	 */
	private long getSuppressInterval() {
		return SUPPRESS_INTERVALS[suppressChoice];
	}

	/**
	 * Here we update the suppression settings to match the current setting.
	 * @param id that dialog identifier, there is only one at this point
	 * @param dialog the dialog
	 * @param args bundle containing the parameters.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case SETTING_DIALOG_ID:
				NotificationSettingsDialog notificationSettingsDialog = (NotificationSettingsDialog) dialog;
				int choice = args.getInt("CURRENT_POSITION_KEY");
				notificationSettingsDialog.updateChoice(choice);
				break;
			default:
				break;
		}
	}

	/**
	 * Here we create the suppression settings dialog.
	 * 
	 * @param id that dialog identifier, there is only one at this point
	 * @param bundle bundle containing the parameters.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
			case SETTING_DIALOG_ID:
				dialog = createSettingsDialog(bundle);
				break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * Set the suppression choice to the choice index.
	 */
	private void setSuppressChoice(int choice) {
		// When the notification disallows suppression, the choice is ignored.
		if (isAllowedToSuppress) {
			suppressChoice = choice;
		}
	}

	/**
	 * Create the suppression settings dialog.
	 * @param bundle bundle support
	 */
	protected Dialog createSettingsDialog(Bundle bundle) {
    	Resources resources = getResources();
        final String[] choiceStrings = resources.getStringArray(R.array.notif_settings_suppression_array);
        NotificationSettingsDialog dlg =  
        		new NotificationSettingsDialog(this, choiceStrings, bundle, new NotificationSettingsDialog.NotifSettingsHandler() {
    			public void onSelected(int selection) {
					// The selection is used directly as the interval index. It is persisted with
					// commit, which writes synchronously, so the next notification reads it
					// through getChoiceValue.
					suppressChoice = selection;
					updateSuppressIntervalCaption();
					
					SharedPreferences prefsPrivate = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefsPrivate.edit();
					editor.putInt(USEASDEFAULT_KEY, selection);
					editor.commit();							
				}
				
			});
        return dlg;

	}

	/**
	 * Return the view ID, subclasses may override this. 
	 */
	protected int getContentViewID() {
		return R.layout.notification_activity;
	}
	
	/**
	 * Return the subtitle ID, subclasses may override this.
	 * @return Subtitle ID
	 */
	protected int getSubtitleID() {
		return R.id.alert_subtitle;
	}
	
	/**
	 * Return the message ID, subclasses may override this.
	 * @return Message ID
	 */
	protected int getMessageID() {
		return R.id.alert_message;
	}
	
    /**
     * Search is disabled for this activity.
     */
	@Override
	public boolean onSearchRequested() {
	    return false;
	}

	private class FetchCatalogAsyncTask extends AsyncTask<Void, ClientCategory, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// We can't do anything until we know that we're done
			// initializing.
			ContextSingleton.waitForSystemReady();
		    		
			// The provider may report cached data and then fresh data. Each report rebuilds the
			// upsell list from scratch. A failure publishes an empty category, so the list is
			// still rebuilt and the progress bar cleared.
			catalogProvider.getSpecializedPlanCatalogCachedOk(new CachingProviderCallbackHandler<ClientCategory>(){
				@Override
	            public void onSuccess(ClientCategory clientCategory) {
		            LOG.debug("onSuccess");
		            publishProgress(clientCategory);
	            }

				@Override
                public void onFailure(ClientError clientError) {
					publishProgress(new ClientCategory());
                }

				@Override
                public void onCached(ClientCategory clientCategory) {
					publishProgress(clientCategory);
					LOG.info("Using cached data");
                }

			});
			
			return null;
		}

		@Override
		protected void onProgressUpdate(ClientCategory... catalogValues) {
			super.onProgressUpdate(catalogValues);
			// onProgressUpdate already runs on the UI thread, so the runnable is called directly.
			// A new instance per update keeps its offer lists from accumulating.
			new UpdateUpsellsRunnable(catalogValues[0]).run();
		}
	
	}

	/**
	 * Update the upsells page with the data just received from the store.  The
	 * offers for the notification's upsell products are inserted in the mAdapter for display.
	 */
	private class UpdateUpsellsRunnable implements Runnable {
		
		private ClientCategory catalog;
		private List<ParcelableOffer> parcellableOffers = new ArrayList<ParcelableOffer>();
		/** The list of SKUs that were not found in the catalog */
		private List<ParcelableUpsellProductInfo> upsellsNotInStore = new ArrayList<ParcelableUpsellProductInfo>();
		
		UpdateUpsellsRunnable(ClientCategory catalog) {
			this.catalog = catalog;
		}
		
		/**
		 * Add the upsell product to the list of offers.
		 * 
		 * @param upsell the upsell object
		 * @param product the actual product object
		 */
		private void updateParcellableOffers(
				ParcelableUpsellProductInfo upsell, 
				ClientProduct product,
				String catalogName, 
				Long categoryId,
				String categoryGuid) {
			
			ParcelableOffer pOffer = PlanConverter.convert(NotificationActivity.this, product, categoryId, categoryGuid);
			String sku = upsell.getSku();
			boolean hidden = upsell.isHidden();
			boolean isEligible = upsell.isEligible();
			LOG.debug("Upsell product info skuId: {} hidden: {} eligible: {}", sku, hidden, isEligible);
			pOffer.setEligible(isEligible);
			pOffer.setHidden(hidden);
			// Hidden offers, and bundles with no plans, are logged and left out of the list.
			if (pOffer.isHidden() || (pOffer.isBundle() && (pOffer.getPlans() == null || pOffer.getPlans().isEmpty()))) {
				LOG.debug("Offer {} is invalid or hidden.  Hidden {}, Bundle {}, Empty bundle {}, Offer {}", 
						sku, 
						pOffer.isHidden(), 
						pOffer.isBundle(),
						(pOffer.getPlans() == null || pOffer.getPlans().isEmpty()),
						pOffer);
			}
			else {
				pOffer.setCatalogName(catalogName);
				parcellableOffers.add(pOffer);
			}
		}
		
		/**
		 * For all of the SKUs that are not included in the Catalog we need to 
		 * query the StoreAPI for the information.  So we start a thread that will
		 * execute the individual queries.
		 */
		private void fetchUpsellsNotInStore() {
			final Runnable r = new Runnable() {
				@Override
				public void run() {
					for (final ParcelableUpsellProductInfo upsell : upsellsNotInStore) {
						final String skuId = upsell.getSku();
						catalogProvider.getProductBySkuId(skuId, new CallbackHandler<ClientProduct>() {
	
							@Override
	                        public void onSuccess(ClientProduct product) {
	                            // Products fetched individually by SKU have no catalog name, a
	                            // category id of -1 and no category GUID.
	                            updateParcellableOffers(upsell, product, null, -1L, null);
                            }
		
							@Override
	                        public void onFailure(ClientError clientError) {
	                           LOG.debug("Failed to fetch product {}", skuId);
                            }
	
						}, true);
						// Stops issuing SKU queries once isAlive() is false. The UI update is
						// posted only while it is still true.
						if (!isAlive()) {
							return;
						}
					}
					if (isAlive()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateUpsellsUI();
							}
						});
					}
				}
			};
			Thread t = new Thread(r);
			t.start();
		}
		
		/**
		 * Updating the Upsell UI
		 */
	    private void updateUpsellsUI() {
	    	// Replaces the adapter contents entirely with this run's offers, so earlier cached
	    	// results are discarded.
	    	mAdapter.clear();
			for (ParcelableOffer offer : parcellableOffers) {
				mAdapter.add(offer);
			}
			mAdapter.notifyDataSetChanged();
			showProgressBar(false);
        }
		
		@Override
		public void run() {
			// The lookup uses the provider's upsell index, not the catalog passed in. The catalog
			// supplies only the name.
			for (ParcelableUpsellProductInfo upSell : upsellProductInfos) {
				String sku = upSell.getSku();
				CatalogAgent.ProductInfo productInfo = catalogProvider.getUpsellProductByDefaultSku(sku);
				if (productInfo != null) {
					updateParcellableOffers(upSell, productInfo.getProduct(), catalog.getName(), 
							productInfo.getCategoryId(), productInfo.getCategoryGuid());
				}
				else {
					LOG.debug("Catalog does not contain offer {}", sku);
					upsellsNotInStore.add(upSell);
				}
			}
			if (upsellsNotInStore.isEmpty()) {
				updateUpsellsUI();
			}
			else {
				// Fetch the upsels and add to the adapter.
				fetchUpsellsNotInStore();
			}
		}

	}
	
	//Listener for Catalog events
		private ItsOnEventSubscriberUI iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {
			@Override
			public void onEventUI(Event event) {
				// Icons only matter once offers are present, so an empty adapter is not refreshed.
				if (mAdapter != null && !mAdapter.isEmpty()) {
					LOG.debug("Icons available, update adapter");
					mAdapter.notifyDataSetChanged();
				}
			}
		};

}
