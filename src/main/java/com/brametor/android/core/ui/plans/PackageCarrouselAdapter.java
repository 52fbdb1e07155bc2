/*
 * Supplies the rows for a package carousel: it holds base plan packages, can reorder them by
 * current price, and builds each row by reusing or inflating a base_package_item view. Each row is
 * filled through PackageDetailView.renderPackage, then gets the in-use label and the package icon.
 * Callers add packages through the inherited ArrayAdapter methods, and sortPackages has to run
 * after the adds for the price order to hold.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.util.Utilities;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PackageCarrouselAdapter extends ArrayAdapter<ParcelableBasePlanPackage> {
    private static final Logger LOG = LoggerFactory.getLogger(PackageCarrouselAdapter.class);
    private LayoutInflater mInflater;
    private Context mContext;

    public PackageCarrouselAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Orders by getCurrentPrice() using its natural compareTo, so the cheapest package comes
     * first.
     */
    private Comparator<ParcelableBasePlanPackage> packageComparator = new Comparator<ParcelableBasePlanPackage>() {

        @Override
        public int compare(ParcelableBasePlanPackage arg0,
                ParcelableBasePlanPackage arg1) {
            return arg0.getCurrentPrice().compareTo(arg1.getCurrentPrice());
        }

    };

    public void sortPackages() {
        sort(packageComparator);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ParcelableBasePlanPackage bpp = getItem(position);
        View itemView = convertView;
        if (itemView == null) {

            // Inflated only when no recycled view is offered; passing the container with
            // attachToRoot false gives the row its layout params without adding it to the
            // container.
            itemView = mInflater.inflate(R.layout.base_package_item, container,
                    false);
            
        }
        PackageDetailView.renderPackage(bpp, itemView, mContext);
        final ImageView planosImage = (ImageView) itemView.findViewById(R.id.package_icon);
        final TextView name = (TextView) itemView.findViewById(R.id.package_name);
        // Set after renderPackage, so for the package in use this label is the final text of the
        // name view.
        if(bpp.isInUse()){
            name.setText(R.string.base_plan_current);
        }
        Utilities.setIconResource(planosImage, bpp.getIconHash(), R.drawable.plan_customize);
       
        return itemView;
    }

}
