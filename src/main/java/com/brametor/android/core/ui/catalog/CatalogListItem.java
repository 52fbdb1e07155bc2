/*
 * Builds a stand-alone row view for one plan from the catalog_list_item layout, filling in its
 * icon, display name and short description and hiding the buy button. Each view lookup is
 * null-checked, so a layout that lacks any of these views still works; the icon call is also given
 * a default plan drawable.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class CatalogListItem {

    public static View createPlanItem(Context context, ServiceConnector serviceConnector, ParcelablePlan parcelablePlan) {
        // Inflated without a parent, so the caller must add the returned view to a container.
        View view = View.inflate(context, R.layout.catalog_list_item, null);

        TextView labelView = (TextView) view.findViewById(R.id.dash_label);
        TextView planView = (TextView) view.findViewById(R.id.dash_plan);
        ImageView image = (ImageView) view.findViewById(R.id.dash_plan_icon);
        View imageBtn = view.findViewById(R.id.buy_button);

        if (image != null) {
            Utilities.setIconResource(image, parcelablePlan.getIconHash(), R.drawable.plan_icon);
        }
        if (labelView != null) {
            labelView.setText(parcelablePlan.getDisplayName());
        }
        if (planView != null) {
            planView.setText(parcelablePlan.getShortDescription());
        }
        if (imageBtn != null) {
            imageBtn.setVisibility(View.GONE);
        }

        return view;
    }

}
