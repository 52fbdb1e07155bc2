/*
 * Fills a package summary view with the package name, price and icon, then up to three offer rows
 * (top, middle, bottom). Each row shows an allowance text and a type icon when its offer exists;
 * otherwise the row and its divider are hidden. The methods are static and keep no state between
 * calls.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import sa.ixsabex.app2.R;

public class PackageDetailView {

    /**
     * Display the package detail
     */
    public static void renderPackage(ParcelableBasePlanPackage packageSet, View mainView, Context context) {
        // Delegates with isMiniTile set to null.
        renderPackage(packageSet, mainView, context, null);
    }


    public static void renderPackage(ParcelableBasePlanPackage packageSet, View mainView, Context context, Boolean isMiniTile) {
    	
        TextView packagePrice = (TextView) mainView.findViewById(R.id.package_price);
        ImageView planIcon = (ImageView) mainView.findViewById(R.id.package_icon);
        TextView packageName = (TextView) mainView.findViewById(R.id.package_name);

        packageName.setText(packageSet.getPackageName());

        // The price text combines the package's current price and currency, formatted by
        // Utilities.
        packagePrice.setText(Utilities.getDisplayPrice(context, packageSet.getCurrentPrice(), packageSet.getPriceCurrency()));

        // Uses the package's icon hash, with the plans landing icon as the fallback resource.
        Utilities.setIconResource(planIcon, packageSet.getIconHash(), R.drawable.landing_page_icon_plans);

        TextView topAllowance = (TextView) mainView.findViewById(R.id.top_allowance);
        ImageView topIcon = (ImageView) mainView.findViewById(R.id.icon_top);
        TextView middleAllowance = (TextView) mainView.findViewById(R.id.middle_allowance);
        ImageView middleIcon = (ImageView) mainView.findViewById(R.id.icon_middle);
        TextView bottomAllowance = (TextView) mainView.findViewById(R.id.bottom_allowance);
        ImageView bottomIcon = (ImageView) mainView.findViewById(R.id.icon_bottom);

        // Built on each call. The null key gives offers whose type, or converted plan type, is
        // null the general plans icon.
        Map<OfferType, Integer> iconMap = new HashMap<OfferType, Integer>() {
            {
                put(null,                       R.drawable.widget_plans_icon);
                put(OfferType.VOICE,            R.drawable.widget_phone_icon);
                put(OfferType.INTERNET,         R.drawable.widget_globe_icon);
                put(OfferType.MESSAGING,        R.drawable.widget_envelope_icon);
            }
        };

        if (packageSet.getTopOffer() != null) {
            CharSequence displayName;
            // A bundle with more than one visible plan shows the offer name. Any other offer,
            // including a bundle with a single visible plan, shows its first allowance string.
            if (packageSet.getTopOffer().isBundle() && !packageSet.getTopOffer().hasSingleVisibleBundledPlan()) {
                displayName = packageSet.getTopOffer().getName();
            } else {
                displayName = Utilities.getAllowanceStrings(context, packageSet.getTopOffer()).get(0);
            }
            topAllowance.setText(displayName);

            // Bundles take the icon of their first visible plan's type converted by PlanConverter;
            // other offers use their own offer type.
            Utilities.setIconResource(topIcon,
                    null,
                    iconMap.get(packageSet.getTopOffer().isBundle()
                            ? PlanConverter.convert(packageSet.getTopOffer().getFirstVisiblePlan().getPlanType())
                            : packageSet.getTopOffer().getOfferType()));

            // The divider and the detail row are always shown or hidden together.
            mainView.findViewById(R.id.top_detail_divider).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.top_detail).setVisibility(View.VISIBLE);
        } else {
            mainView.findViewById(R.id.top_detail_divider).setVisibility(View.GONE);
            mainView.findViewById(R.id.top_detail).setVisibility(View.GONE);
        }

        if (packageSet.getMiddleOffer() != null) {
            CharSequence displayName;
            // Same name and icon rules as the top row, applied to the middle offer.
            if (packageSet.getMiddleOffer().isBundle() && !packageSet.getMiddleOffer().hasSingleVisibleBundledPlan()) {
                displayName = packageSet.getMiddleOffer().getName();
            } else {
                displayName = Utilities.getAllowanceStrings(context, packageSet.getMiddleOffer()).get(0);
            }
            middleAllowance.setText(displayName);

            Utilities.setIconResource(middleIcon,
                    null,
                    iconMap.get(packageSet.getMiddleOffer().isBundle()
                            ? PlanConverter.convert(packageSet.getMiddleOffer().getFirstVisiblePlan().getPlanType())
                            : packageSet.getMiddleOffer().getOfferType()));

            mainView.findViewById(R.id.middle_detail_divider).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.middle_detail).setVisibility(View.VISIBLE);
        } else {

            mainView.findViewById(R.id.middle_detail_divider).setVisibility(View.GONE);
            mainView.findViewById(R.id.middle_detail).setVisibility(View.GONE);
        }

        if (packageSet.getBottomOffer() != null) {
            CharSequence displayName;
            if (packageSet.getBottomOffer().isBundle() && !packageSet.getBottomOffer().hasSingleVisibleBundledPlan()) {
                displayName = packageSet.getBottomOffer().getName();
            } else {
                displayName = Utilities.getAllowanceStrings(context, packageSet.getBottomOffer()).get(0);
            }
            bottomAllowance.setText(displayName);

            // Same name and icon rules, applied to the bottom offer.
            boolean bundle = packageSet.getBottomOffer().isBundle();
            ParcelableOffer bottomOffer = packageSet.getBottomOffer();
            Utilities.setIconResource(bottomIcon, null, iconMap.get(bundle
                    ? PlanConverter.convert(bottomOffer.getFirstVisiblePlan().getPlanType())
                    : bottomOffer.getOfferType()));
            mainView.findViewById(R.id.bottom_detail_divider).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.bottom_detail).setVisibility(View.VISIBLE);
        } else {
            mainView.findViewById(R.id.bottom_detail_divider).setVisibility(View.GONE);
            mainView.findViewById(R.id.bottom_detail).setVisibility(View.GONE);
        }
        // An alpha of 0 makes the overlay's background drawable fully transparent on every render.
        mainView.findViewById(R.id.black_overlay).getBackground().setAlpha(0);
    }
}
