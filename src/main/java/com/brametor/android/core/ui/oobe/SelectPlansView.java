/*
 * Shows catalog offers in a checkbox list and tracks which rows are selected in a position-keyed
 * SparseBooleanArray that it shares with the adapter. updateList must be called before
 * getSelectedOffers or updateIcons, because it creates the adapter. It also clears the selection,
 * makes row taps toggle entries, and reports through the Handler whether any row is selected.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.CatalogAdapterWithCheckbox;
import com.brametor.android.core.util.ServiceConnector;

import java.util.ArrayList;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 * View for the Select Plans dialog
 */
public class SelectPlansView extends FrameLayout
{
	public interface Handler
	{
		/**
		 * isValid is true when at least one row is selected.
		 */
		void onSelectionChanged(boolean isValid);
	}

	private CatalogAdapterWithCheckbox mAdapter;
	
	/**
	 * Keys are list positions, not offer ids. The same instance is passed to the adapter, so taps
	 * here and checkbox changes there update one shared selection.
	 */
	private SparseBooleanArray selectedPlans = new SparseBooleanArray();
	
	private Handler handler;
	
	public SelectPlansView(Context context)
	{
		super(context);
		createUI(context);
	}

	public SelectPlansView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createUI(context);
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	public List<ParcelableOffer> getSelectedOffers()
	{
		List<ParcelableOffer> result = new ArrayList<ParcelableOffer>();
		// Walks only adapter positions, so selection entries at or beyond the count are ignored.
		for (int i = 0; i < mAdapter.getCount(); ++i)
		{
			ParcelableOffer offer = mAdapter.getItem(i);
			
			if (selectedPlans.get(i))
			{
				result.add(offer);
			}
		}
		
		return result;
	}
	
	public void updateList(ServiceConnector aServiceConnector)
	{
		ListView listView = (ListView) findViewById(R.id.select_plans_list);
		
		listView.setEmptyView(findViewById(R.id.select_plans_empty));

		// Clearing before building the new adapter keeps selections from an older list from
		// applying to different offers at the same positions.
		selectedPlans.clear();
		mAdapter = new CatalogAdapterWithCheckbox(super.getContext(),  aServiceConnector, selectedPlans, new CatalogAdapterWithCheckbox.Handler() {
            @Override
            public void onSelectionChanged() {
                handleSelectionChanged();
            }
        });
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> aDapterView, View aView, int aPosition, long aId)
			{
				// Toggles the tapped position, for example position 2 going from false to true;
				// the redraw then updates its checkbox.
				selectedPlans.put(aPosition, ! selectedPlans.get(aPosition));
				mAdapter.notifyDataSetChanged();
				
				handleSelectionChanged();
			}
		});

		// Reports the state right after a reload, which is false because the selection was just
		// cleared.
		handleSelectionChanged();
	}

	public void updateIcons()
	{
	    mAdapter.notifyDataSetChanged();
	}
	
	private void handleSelectionChanged()
	{
		if (handler != null)
		{
			boolean result = false;
			for (int i = 0; i < mAdapter.getCount(); ++i)
			{
				// ORs over every position, so a single selected row makes the result true.
				result |= selectedPlans.get(i);
			}

			handler.onSelectionChanged(result);
		}
	}
	
	private void createUI(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.select_plans_view, this, true);
	}
}
