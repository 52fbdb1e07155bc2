/*
 * Adds a checkbox to each catalog offer row, bound to a caller-owned SparseBooleanArray keyed by
 * list position. On every bind, the checkbox state is set from the array and a click listener is
 * installed that writes the new state back and then notifies the optional handler.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brametor.android.core.ui.catalog.CatalogOfferAdapter;
import com.brametor.android.core.util.ServiceConnector;

import sa.ixsabex.app2.R;

/**
 * Adapter used to populate available catalogs with a checkbox in the UI
 * 
 */

public class CatalogAdapterWithCheckbox extends CatalogOfferAdapter {
    
    /**
     * Called after each checkbox click, once the new state is stored.
     */
    public interface Handler {
        public void onSelectionChanged();
    }

    /**
     * Shared with the caller, who reads the choices from it.
     */
    private SparseBooleanArray selections;
    private Handler handler;

    /**
     * Creates the adapter; checkbox states are read from and written to the given selections.
     * @param context
     */
    public CatalogAdapterWithCheckbox(Context context, ServiceConnector serviceConnector, SparseBooleanArray selections, Handler handler) {
        super(context);
        this.selections = selections;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = super.getView(position, convertView, parent);
        
        CheckBox checkBox = (CheckBox) result.findViewById(R.id.checkbox);
        // SparseBooleanArray returns false for unset positions, so those rows start unchecked.
        checkBox.setChecked(selections.get(position));
        // The listener is replaced on every bind because recycled views move between positions.
        // The captured position is the row being bound now.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selections.put(position, ((CheckBox)v).isChecked());
                if (handler != null) {
                    handler.onSelectionChanged();
                }
            }
        });
        
        return result;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain R.id.checkbox, since getView uses it without a null check.
        return R.layout.catalog_list_item_with_checkbox;
    }

}
