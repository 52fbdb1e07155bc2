/*
 * Shows one catalog section as a grid of offers taken from the fragment's bundle, and on
 * pull-to-refresh reloads the plan catalog and the account balance. onCreateView reads the bundle,
 * builds the adapter, grid layout and spacing decoration, and can scroll to a requested SKU. A
 * refresh clears a two-bit completion mask; the catalog callback created in onAttach and the
 * balance subscriber registered in onResume each set their bit, and checkDone stops the refresh
 * indicator only once both bits are set. Catalog results are searched for the category whose GUID
 * matches the bundle's; if none matches, a toast is shown and the screen goes back.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ViewSectionFragment extends ItsOnFragment {

	private static final Logger LOG = LoggerFactory
			.getLogger(ViewSectionFragment.class);
	
    /**
     * Each bit marks one refresh source as finished; ASB_DONE_MASK (0x03) means both the balance
     * and the catalog have reported.
     */
    private static final int BALANCE_MASK = 0x01;
    private static final int CATALOG_MASK = 0x02;
    private static final int ASB_DONE_MASK = BALANCE_MASK | CATALOG_MASK;
	
	private CatalogProvider catalogProvider = ContextSingleton.getContext()
			.getCatalogProvider();
	private View accountCurrentBalanceView;
	private HorizontalCatalogSectionAdapter rowSectionAdapter;
	private String categoryGuid;
	private String tabCategoryName;
	private boolean isRootCategory;
	private String rootCategoryUrl;
	/**
	 * Completion bits for the current refresh, reset to 0 when a refresh starts and again by
	 * checkDone once both bits are set.
	 */
	private int asbCompletedMask = 0x00;
	private TextView sectionTitle;

	private ProviderCallbackHandlerUI<ClientCategory> callbackHandler;
    private ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this)
	{
		public void onEventUI(Event event) {
			if (event instanceof RefreshAccountBalanceEvent)
			{
				boolean finished = false;
				RefreshAccountBalanceEvent abe = (RefreshAccountBalanceEvent) event;
				// A failed refresh counts as finished, and so does a success that did not come
				// from cache; a cached success is ignored, so the indicator waits for the fresh
				// result.
				if((!abe.isFromCached() && abe.isSuccess()) ||
				   !abe.isSuccess()) {
					finished = true;
				}
				if(finished) {
				        asbCompletedMask |= BALANCE_MASK;
				        checkDone();
				}
			}
		}
	};
	
	@Override
    public void update() {
    }
	
	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);
		LOG.debug("Attaching to ViewSectionFragment");
		
		// The handler is built on attach and dropped on detach, so catalog results only reach this
		// fragment while it is attached.
		callbackHandler = new ProviderCallbackHandlerUI<ClientCategory>(this)
		    {
		        public void onSuccessUI(ClientCategory result) {
		            updateUI(result);
		            asbCompletedMask |= CATALOG_MASK;
		            checkDone();
		        }
		        // A cached result refreshes the grid but leaves CATALOG_MASK unset, so the refresh
		        // keeps running until the fresh result or a failure arrives.
		        public void onCachedUI(ClientCategory result) {
		            updateUI(result);
		        }
		        // The bit is set before leaving the screen so that checkDone can still close the
		        // refresh even though the catalog failed.
		        public void onFailureUI(ClientError error) {
		            asbCompletedMask |= CATALOG_MASK;
		            checkDone();
		            bringBackFragment();
		        }
		    };
	}
	
	@Override
    public void onDetach() {
		super.onDetach();
        callbackHandler = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LOG.debug("onCreate");

		final View rootView = inflater.inflate(
				R.layout.catalog_view_all, container, false);

		accountCurrentBalanceView = rootView.findViewById(R.id.current_balance_layout);
		final Bundle bundle = getBundle();

		// Bundle values supplied by the caller: the section title, whether this is the root
		// category, the URL used for refreshes and the GUID that updateUI matches against.
		final String offerTitle =  bundle.getString("offerTitleKey");
		isRootCategory = bundle.getBoolean("offerRootCategoryKey"
				, false);
		rootCategoryUrl = bundle.getString("offerRootCategoryUrl");
		
		categoryGuid = bundle.getString("offerCategoryGuid");
		LOG.debug("categoryGuid {} name {}", categoryGuid , offerTitle);
		
		sectionTitle = (TextView) rootView.findViewById(R.id.view_section_title);
		// A root category shows no section title; other sections show the title passed in the
		// bundle.
		if(isRootCategory) {
			sectionTitle.setVisibility(View.GONE);
		} else {
			sectionTitle.setText(offerTitle);
		}
		tabCategoryName = bundle.getString("offerCategoryKey");
		setActionBarTitle(tabCategoryName);
		
		// The restriction fragment is only added when the caller supplied restriction messages.
		if (bundle.containsKey("offerRestrictionMessagesKey")) {
			ArrayList<String> restrictionMessages = bundle.getStringArrayList("offerRestrictionMessagesKey");
			updateRestrictionFragment(getChildFragmentManager(), R.id.restriction_fragment_container, restrictionMessages, offerTitle, tabCategoryName);
		}
		
		RecyclerView sectionRecyclerView = (RecyclerView) rootView.findViewById(R.id.section_recycler_view);		
		
		sectionRecyclerView.setHasFixedSize(true);
		
		// The column count comes from a resource, so it can differ by screen configuration, and is
		// shared by the grid and the spacing decoration.
		final int numberOfProductsInRow = getContext().getResources().getInteger(R.integer.viewsection_number_of_products_in_a_row);

		final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, numberOfProductsInRow, LinearLayoutManager.VERTICAL, false);
		sectionRecyclerView.setLayoutManager(gridLayoutManager);
		
		String headerDescription = bundle.getString("offerCategoryDescKey");
		
		ArrayList<ParcelableOffer> parcelableOffers = bundle.getParcelableArrayList("offerListKey");
		
		// Add data into adapter class that we are curently display on the section fragment
		rowSectionAdapter = new HorizontalCatalogSectionAdapter(context, parcelableOffers, headerDescription);
		// Set the adapter to the recycler view
		sectionRecyclerView.setAdapter(rowSectionAdapter);

        // The header fills a whole row by taking every span, while each offer takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (rowSectionAdapter.isPositionHeader(position))
                {
                    return gridLayoutManager.getSpanCount();
                }
                else
                {
                    return 1;
                }
            }
        });

        // The item width is passed to the decoration, which turns the screen width left over after
        // all columns into even gaps.
        int widthDiomen = (int) context.getResources().getDimension(R.dimen.catalog_flat_item_width);
        sectionRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(context, numberOfProductsInRow, widthDiomen, !StringUtils.isEmpty(headerDescription)));

		// When a SKU is requested, the grid scrolls to the first offer with that SKU.
		final String scrollToSku = bundle.getString("com.brametor.android.extra.EXTRA_SCROLL_TO_SKU");
		if(scrollToSku != null && parcelableOffers != null) {
			int index = 0;
			for(ParcelableOffer offer : parcelableOffers){
			    if(scrollToSku.equals(offer.getOfferSku())) {
					// If position 0 is a header, offers sit one position later: with a header, the
					// offer at list index 2 is adapter position 3.
					int position = rowSectionAdapter.isPositionHeader(0) ? index + 1 : index;
					((GridLayoutManager)sectionRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
					break;
				}
				index++;
			}	
		}    
		
		return rootView;
	}
	

	/**
	 * Puts the restriction UI into the given container, replacing any fragment already there.
	 */
	public static void updateRestrictionFragment(FragmentManager fragmentManager, int fragmentContainerId, List<String> restrictionMessages, String tabTitle, CharSequence tabName) {
		FixedFragment fragment = null;
        // Two or more messages use the multiple-restriction layout, and one message or none uses
        // the single layout.
        if (restrictionMessages.size() >= 2) {
        	fragment = MultipleRestrictionFragment.newInstance(R.layout.restriction_multiple_restriction_why_fragment, restrictionMessages, tabTitle, tabName);
        } else {
        	 fragment = SingleRestrictionFragment.newInstance(R.layout.restriction_single_restriction_fragment, restrictionMessages);       
        }
    	 // commitAllowingStateLoss lets this run from an asynchronous catalog callback after the
    	 // state has been saved, without throwing.
    	 fragmentManager.beginTransaction().replace(fragmentContainerId, fragment).commitAllowingStateLoss();               
	}
	
	@Override
	protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener()
	{
		return new SwipeRefreshLayout.OnRefreshListener()
		{
			public void onRefresh()
			{
				// A new refresh starts with no bits set, so results from an earlier refresh cannot
				// complete this one.
				asbCompletedMask = 0;
				fetchPlanCatalog();
		        // When the balance view is hidden no balance refresh is requested, so its bit is
		        // set at once and only the catalog decides completion.
		        if(isAccountBalanceVisible()) {
	                accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
		        } else {
		            asbCompletedMask |= BALANCE_MASK;
		        }
			}
		};
	}
	
	  public void onPause() {
	        super.onPause();
	        // The balance subscription lasts only while the fragment is resumed; events sent while
	        // it is paused are not received.
	        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);

	        // Pull-to-refresh is enabled on each resume.
	        setEnableRefreshing(true);
	    }	
	
	private boolean isAccountBalanceVisible()
    {
        return accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE;
    }
	
    private void fetchPlanCatalog() {
        catalogProvider.getPlanCatalogByUrl(rootCategoryUrl, callbackHandler, true);
    }
	
	/**
	 * Rebuilds the grid from a fresh catalog tree: it locates this section's category, fills a new
	 * offer list ordered by the category and product display comparators, and replaces the
	 * adapter's offers and header.
	 */
	private void updateUI(ClientCategory catalog) {
	    ClientCategory clientCategory = getMatchClientCategory(catalog);
	    if(clientCategory != null){
	        ArrayList<ParcelableOffer> parcelableOffers = new ArrayList<ParcelableOffer>();
	        Utilities.getCategoryOffers(context, parcelableOffers, clientCategory, null, new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator());
	        rowSectionAdapter.clear();
	        rowSectionAdapter.setParcelableOffers(parcelableOffers);
	        rowSectionAdapter.setHeaderDescription(clientCategory.getDescription());
	        rowSectionAdapter.notifyDataSetChanged();

            String categoryName = clientCategory.getName();
	        // The title is shown again for a non-root category, in case it had been hidden
	        // earlier.
	        if (isRootCategory) {
	            sectionTitle.setVisibility(View.GONE);
            } else {
                sectionTitle.setVisibility(View.VISIBLE);
	        sectionTitle.setText(categoryName);
	    }
            // The restriction fragment is replaced only when the category has messages; an earlier
            // restriction fragment stays in place when the new category has none.
            if (clientCategory.getRestrictionMessages() != null && clientCategory.getRestrictionMessages().size() > 0) {
                updateRestrictionFragment(getChildFragmentManager(), R.id.restriction_fragment_container, new ArrayList<String> (clientCategory.getRestrictionMessages()), categoryName, tabCategoryName);
	    }
	    } else {
	        // The section's GUID no longer appears anywhere in the catalog, so the user is sent
	        // back.
	        bringBackFragment();
	    }
	}

    /**
     * Depth-first search through the category tree: the node itself is checked before its
     * subcategories, in list order, and the first GUID match is returned, or null if there is
     * none.
     */
    private ClientCategory getMatchClientCategory(ClientCategory clientCategory) {
        ClientCategory result = null;
        // getGuid is called on every visited node, so each category in the tree needs a non-null
        // GUID.
        if (clientCategory.getGuid().equals(categoryGuid)){
            LOG.debug("clientCategory.getGuid() match {}",clientCategory.getGuid());
            result = clientCategory;
        } else {
            List<ClientCategory> clientSubCategories = clientCategory.getSubcategories();
            for (ClientCategory clientSubCategory : clientSubCategories) {
                LOG.debug("clientSubCategory Guid {} name {}",clientSubCategory.getGuid(), clientSubCategory.getName());
                result = getMatchClientCategory(clientSubCategory);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }	
	
	/**
	 * Stops the refresh indicator only when both bits are set, then clears the mask so a late
	 * duplicate signal cannot finish the next refresh early.
	 */
	private void checkDone()
    {
	    if(asbCompletedMask == ASB_DONE_MASK)
        {
	        onFinishRefreshing();
	        asbCompletedMask = 0;
        }
    }
	
	/**
	 * Used both when the catalog fetch fails and when the section's category is missing from the
	 * result.
	 */
	private void bringBackFragment()
    {
	    // Show Toast
	    ToastUtil.showCustomToast(context, R.string.sub_category_no_longer_exists);
	    // Bring back to previous screen
	    getActivity().onBackPressed();
	}

    /**
     * Spreads the grid columns evenly across the screen, with equal gaps at both edges and between
     * items, and adds fixed top and bottom margins to each item.
     */
    private class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration
    {

        private int columnSize;
        private boolean hasHeaderDescription;
        private int marginTop = 0;
        private int marginBottom = 0;

        private int screenWidth = 0;
        private int spacing = 0;

        public VerticalSpaceItemDecoration(Context context, int columnSize, int widthItem, boolean hasHeaderDescription)
        {
            this.columnSize = columnSize;
            this.hasHeaderDescription = hasHeaderDescription;

            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int space = screenWidth - widthItem * columnSize;

            // For example, a 1080-pixel screen with three 300-pixel items leaves 180 pixels, which
            // gives four gaps of 45.
            spacing = space / (columnSize + 1);

            marginTop = (int) context.getResources().getDimension(R.dimen.vertical_catalog_flat_item_margin_top);
            marginBottom = (int) context.getResources().getDimension(R.dimen.vertical_catalog_flat_item_margin_bottom);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state)
        {
            // Display header without space
            int itemPosition = parent.getChildAdapterPosition(view);

            // With a header, position 0 is the header and gets no offsets, and the offers are
            // shifted back by one so that their column index starts at 0.
            if (hasHeaderDescription)
            {
                if (itemPosition > 0)
                {
                    int adapterPosition = itemPosition - 1;
                    setMarginItemOffsets(outRect, adapterPosition % columnSize);
                }
            }
            else
            {
                setMarginItemOffsets(outRect, itemPosition % columnSize);
            }
        }

        /**
         * The parameter is the column index. With spacing 45 and 3 columns, the left/right offsets
         * are 45/15, 30/30 and 15/45, giving 45-pixel gaps at the edges and between items.
         */
        private void setMarginItemOffsets(Rect outRect, int adapterPosition)
        {
            // In right-to-left locales the left and right offsets are swapped, so the first column
            // gets its larger gap on the right edge.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
            {
                outRect.right = spacing - (adapterPosition * spacing) / columnSize;
                outRect.left = ((adapterPosition + 1) * spacing) / columnSize;
            }
            else
            {
                outRect.left = spacing - (adapterPosition * spacing) / columnSize;
                outRect.right = ((adapterPosition + 1) * spacing) / columnSize;
            }
            outRect.top = marginTop;
            outRect.bottom = marginBottom;
        }
    }
}
