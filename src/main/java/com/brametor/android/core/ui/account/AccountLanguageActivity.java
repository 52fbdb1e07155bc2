/*
 * Shows the account's supported locales as a single-choice list and sends the chosen one to the
 * account service as the customer's locale. The locale lists are loaded once in onCreate, before
 * the list adapter is built from them. currentLocaleIndex tracks the selection; it is set by the
 * default locale, by the customer's stored locale after each resume fetch, and by taps. Apply
 * sends a Customer that holds only the ids and the new locale. The control app locks the screen
 * and keeps it open during the save, while other apps close it once the save ends.
 */
package com.brametor.android.core.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientLocaleDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The Activity for selecting the account language
 */
public class AccountLanguageActivity extends ItsOnActivity
{
    private final static Logger LOG = LoggerFactory.getLogger(AccountLanguageActivity.class);
    private Context context;
    /**
     * Null until the fetch started in onResume succeeds; apply does nothing before then, because
     * the request needs the customer's ids.
     */
    private Customer customer = null;

    // Fallback list used if no supported locales are available. It may be incomplete or wrong.
    private static final String[][] FALLBACK_LOCALE_LIST = {
        { "en-US", "English (US)" }
    };
    
    /**
     * Parallel lists: entry i of localeIdList is the locale id sent to the server, and entry i of
     * localeNameList is the text shown in row i.
     */
    private List<String> localeNameList;
    private List<String>localeIdList;

    private ListView languageLV;

	private View applyButton;

	private boolean enableBack = true;
	
	/**
	 * Index into the two locale lists of the checked row; -1 means nothing is selected.
	 */
	private int currentLocaleIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The provider is fetched first because getSupportedLocales reads from it, and the adapter
        // built below needs the filled lists.
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        // Get our list of locales
    	getSupportedLocales();

        setContentView(R.layout.account_language_edit);
        setActionBarTitle(R.string.account_language_edit_title);

        // Fill the list view with the locale names
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, localeNameList);
        languageLV = (ListView) findViewById(R.id.account_language_list);
        languageLV.setItemsCanFocus(false);
        languageLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageLV.setAdapter(adapter);
        languageLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
            public void onItemClick(AdapterView<?> parent, View view,	int position, long id) 
			{
                // The row position is also the index into localeIdList, because the adapter was
                // built from the parallel name list.
                currentLocaleIndex = position;
                validateInput();
            }
		});

        
        applyButton = findViewById(R.id.account_language_apply_button);
        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // With no stored customer there are no ids for the request, so the tap is ignored.
                if (customer == null)
                {
                	return;
                }

                if (!validateInfo())
                {
                    return;
                }
                if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
                {
                    enableControls(false);
                    enableBack = false;
                }
                
                // Figure out which locale is selected
				if (AccountLanguageActivity.this.currentLocaleIndex < 0)
                {                	
                    return;
                }
                // validateInfo has already checked that the index lies inside the list, so this
                // lookup stays in range.
                String newLocale = localeIdList.get(AccountLanguageActivity.this.currentLocaleIndex);

                // Only the ids and the locale are set, so the customer's other fields are left out
                // of the update.
                Customer newCustomerData = new Customer();
                newCustomerData.setId(AccountLanguageActivity.this.customer.getId());
                newCustomerData.setSaasAccountId(AccountLanguageActivity.this.customer.getSaasAccountId());
                newCustomerData.setLocale(newLocale);
            	if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
            	{
                    // Without network the controls are unlocked again and an error dialog is shown
                    // instead of the request.
                    if (Utilities.isNetworkAvailable(v.getContext()))
                    {
                		accountServiceProvider.updateCustomerInfo(newCustomerData, new ProviderCallbackHandlerUIimplementation<Customer>());
                		showProgress(true);		
            		}
            		else
            		{       
                        enableControls(true);
            			Utilities.createNetWorkConnectionErrorDialog(AccountLanguageActivity.this).show();
            		}
            	}
            	else
            	{
            		accountServiceProvider.updateCustomerInfo(newCustomerData, new ProviderCallbackHandlerUIFinishImplementation<Customer>());
            		showProgress(true);
            	}
            }
        });
        
        setPasswordProtected(false);
    }
    
    /**
     * Callback for fetches and control-app saves: a non-null customer becomes the stored one and
     * update() reselects its locale; its failure handler does nothing.
     */
    class ProviderCallbackHandlerUIimplementation<T> extends ProviderCallbackHandlerUI<Customer> 
    {
        @SuppressWarnings("unchecked")
        public ProviderCallbackHandlerUIimplementation()
        {
            super(AccountLanguageActivity.this);
        }

        @Override
        public void onSuccessUI(Customer customer)
        {
            if (customer != null)
            {
                AccountLanguageActivity.this.customer = customer;
                update();
            }
        }

        @Override
        public void onFailureUI(ClientError error)
        {
        	// Nothing to do on failure
        }
    }

    /**
     * Callback for saves outside the control app: success returns RESULT_OK and closes the screen;
     * failure shows a toast, logs the code and message, and closes the screen without a result.
     */
    class ProviderCallbackHandlerUIFinishImplementation<T> extends ProviderCallbackHandlerUI<Customer> 
    {
        @SuppressWarnings("unchecked")
        public ProviderCallbackHandlerUIFinishImplementation()
        {
            super(AccountLanguageActivity.this);
        }

        @Override
        public void onSuccessUI(Customer customer)
        {
    		setResult(RESULT_OK);
     		finish();
        }

        @Override
        public void onFailureUI(ClientError error)
        {
            ToastUtil.showCustomToast(context, R.string.account_information_edit_fail, CustomToast.ToastType.ERROR);
            LOG.error("Edit Profile failed with error: " + error.getErrorCode() + " " + error.getMessage());
        	finish();
        }
    }

    /**
     * Maps the customer's locale onto a list row: for example, en_US becomes en-US and is looked
     * up in localeIdList. If the locale is missing or not listed, the earlier index stays, which
     * is the default or the user's last tap.
     */
    @Override
    public void update()
    {
        if (customer != null)
        {
            // find the locale setting in the customer data and convert it to our ID format (with a dash instead of underscore)
            String currentCustomerLocale = customer.getLocale();
            if (currentCustomerLocale != null && currentCustomerLocale.length() > 0)
            {
            	String currentIdLocale = currentCustomerLocale.replace('_', '-');
            	int foundLocaleIndex = localeIdList.indexOf(currentIdLocale);
            	if (foundLocaleIndex >= 0)
            		this.currentLocaleIndex = foundLocaleIndex;
            }
        }
        // With no selection the checks are cleared and the list scrolls to the top; otherwise the
        // row is checked and scrolled into view.
        if (this.currentLocaleIndex < 0)
        {
            languageLV.clearChoices();
            languageLV.smoothScrollToPosition(0);
        }
        else
        {
            languageLV.setItemChecked(this.currentLocaleIndex, true);
            languageLV.smoothScrollToPosition(this.currentLocaleIndex);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Get the updated customer info from the server
        accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUIimplementation<Customer>(), true);
    }

    /**
     * Rebuilds both lists from the provider's locales. A missing id becomes "(unknown)" and a
     * missing name falls back to the id. If several locales are marked default, the last one sets
     * the initial selection.
     */
    private void getSupportedLocales()
    {
    	localeIdList = new ArrayList<String>();
    	localeNameList = new ArrayList<String>();
    	List<ClientLocaleDescriptor> localeList = accountServiceProvider.getAccountSupportedLocales();
    	if (localeList != null)
    	{
			int localeIndex = 0;
    		for (ClientLocaleDescriptor localeInfo : localeList) 
	    	{
	    		String localeId = localeInfo.getLocale();
	    		if (localeId == null || localeId.length() == 0)
	    			localeId = "(unknown)";
				String localeName = localeInfo.getDisplayName();
				if (localeName == null || localeName.length() == 0)
					localeName = localeId;
				localeIdList.add(localeId);
				localeNameList.add(localeName);
				if (localeInfo.getIsDefault())
					this.currentLocaleIndex = localeIndex;
				localeIndex++;
	    	}
    	}
    	// A null or empty result leaves the lists empty, so the fallback entries are used and the
    	// first one is preselected.
    	if (localeIdList.size() == 0)
    	{
    		for (String [] fallbackLocale : FALLBACK_LOCALE_LIST)
    		{
        		localeIdList.add(fallbackLocale[0]);
        		localeNameList.add(fallbackLocale[1]);
    		}
			this.currentLocaleIndex = 0;
    	}
    }
    
    private void showProgress(final boolean show)
    {
        setProgressBarIndeterminateVisibility(show);
    }

    /**
     * Rejects any index outside the list, which covers -1 when nothing has been chosen.
     */
    private boolean validateInfo()
    {
        if ((this.currentLocaleIndex < 0) || (this.currentLocaleIndex >= localeIdList.size()))
        {
            DialogUtilities.showOkDialog(this, R.string.account_language_edit_invalid);
            languageLV.requestFocus();
            return false;
        }
        return true;
    }

    
    @Override
    protected void onNewIntent(Intent intent)
	{
		setIntent(intent);
		super.onNewIntent(intent);
	}

	private void enableControls(boolean enable)
	{
		languageLV.setEnabled(enable);
		applyButton.setEnabled(enable);
	}
    
    @Override
    public void onBackPressed()
    {
        // In the control app back is ignored once a save has started and cleared enableBack; other
        // apps always allow back.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
        {
            if (enableBack)
            {
                super.onBackPressed();
            }
        }
        else
        {
        super.onBackPressed();
        }
    }
    
    private void validateInput()
    {
    }
}
