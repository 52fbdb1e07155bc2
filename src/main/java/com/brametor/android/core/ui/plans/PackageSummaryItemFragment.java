/*
 * Shows an old offer next to a new one, with names, display prices, an icon for the new offer, an
 * optional subtext badge and two progress bars. setOffers stores the data and onCreateView binds
 * the views, and each of them then calls update. update does nothing until both views and a new
 * offer exist, so the two calls may come in either order. When no old offer is given, update
 * builds a zero-allowance placeholder from the new offer's plans and keeps it as the old offer.
 */
package com.brametor.android.core.ui.plans;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PackageSummaryItemFragment extends ItsOnFragment {

	private static final Logger LOG = LoggerFactory
			.getLogger(PackageSummaryItemFragment.class);

	private View rootView;
	private TextView oldName;
	private TextView newName;
	private TextView oldPrice;
	private TextView newPrice;
	private ImageView icon;
	private TextView subtext;
	private ProgressBar oldUsageProgress;
	private ProgressBar newUsageProgress;
	private ParcelableOffer oldOffer;
	private ParcelableOffer newOffer;
	private String subTextLabel;
	private int subTextBackgroundResId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the layout's root is not attached to the container here.
		rootView = inflater.inflate(R.layout.base_package_summary_item, null);
		oldName = (TextView) rootView.findViewById(R.id.old_name);
		oldPrice = (TextView) rootView.findViewById(R.id.old_price);
		newName = (TextView) rootView.findViewById(R.id.new_name);
		newPrice = (TextView) rootView.findViewById(R.id.new_price);
		icon = (ImageView) rootView.findViewById(R.id.type_icon);
		subtext = (TextView) rootView.findViewById(R.id.subtext);

		oldUsageProgress = (ProgressBar) rootView.findViewById(R.id.old_progress);
		newUsageProgress = (ProgressBar) rootView.findViewById(R.id.new_progress);

		// Covers the case where setOffers ran before the view existed. At that time the view
		// fields were null and update only logged.
		update();

		return rootView;
	}

	@Override
	public void update() {

		// The view fields stay null until onCreateView, and newOffer stays null until setOffers.
		// The subtext and the progress bars are not part of this check.
		if (oldName != null && newName != null && oldPrice != null
				&& newPrice != null && icon != null && newOffer != null) {

			// Placeholder: price 0.0 in the new offer's currency. Its type comes from the first
			// visible plan of a bundle, converted by PlanConverter, or else from the new offer's
			// own type. It is stored in the field, so later updates reuse it until setOffers
			// replaces it.
			if (oldOffer == null) {
				oldOffer = new ParcelableOffer();
				oldOffer.setCurrentPrice(0.0);
				oldOffer.setDisplayPriceCurrency(newOffer
						.getDisplayPriceCurrency());
				oldOffer.setOfferType(newOffer.isBundle() ? PlanConverter
						.convert(newOffer.getFirstVisiblePlan().getPlanType())
						: newOffer.getOfferType());

				List<ParcelablePlan> oldOfferPlans = new ArrayList<ParcelablePlan>();
				// Each plan keeps the new plan's type and display order, but its byte, message and
				// second allowances are all 0.
				for (ParcelablePlan p : newOffer.getPlans()) {
					ParcelablePlan newPlan = new ParcelablePlan();
					newPlan.setAllowanceInBytes(0L);
					newPlan.setAllowanceInMessages(0L);
					newPlan.setAllowanceInSeconds(0L);
					newPlan.setPlanType(p.getPlanType());
					newPlan.setDisplayOrder(p.getDisplayOrder());
					oldOfferPlans.add(newPlan);
				}
				oldOffer.setPlans(oldOfferPlans);
				// The placeholder's name is the first entry of the allowance strings built for it.
				oldOffer.setName((String) Utilities.getAllowanceStrings(getActivity(),
						oldOffer).get(0));
			}

			String oldName = oldOffer.getName();
			String newName = newOffer.getName();
			LOG.debug("Updating data {} -> {}", oldName, newName);

			this.oldName.setText(oldName);
			this.newName.setText(newName);

			oldPrice.setText(Utilities.getDisplayPrice(getActivity(), oldOffer,
					true));
			newPrice.setText(Utilities.getDisplayPrice(getActivity(), newOffer,
					true));

			// Only VOICE, INTERNET and MESSAGING pick allowances, and the old offer's type decides
			// which unit both offers are read in. Any other type leaves both values at 0.
			long oldAllowance = 0;
			long newAllowance = 0;

			OfferType offerType = oldOffer.getOfferType();
			switch (offerType) {
			case VOICE:
				oldAllowance = oldOffer.getFirstVisiblePlan()
						.getAllowanceInSeconds();
				newAllowance = newOffer.getFirstVisiblePlan()
						.getAllowanceInSeconds();
				break;
			case INTERNET:
				oldAllowance = oldOffer.getFirstVisiblePlan()
						.getAllowanceInBytes();
				newAllowance = newOffer.getFirstVisiblePlan()
						.getAllowanceInBytes();
				break;
			case MESSAGING:
				oldAllowance = oldOffer.getFirstVisiblePlan()
						.getAllowanceInMessages();
				newAllowance = newOffer.getFirstVisiblePlan()
						.getAllowanceInMessages();
				break;
			default:
				break;
			}

			// A null label hides the badge. Otherwise the badge shows the label on the background
			// resource given to setOffers.
			if (subTextLabel == null) {
				subtext.setVisibility(View.GONE);
			} else {
				subtext.setVisibility(View.VISIBLE);
				subtext.setText(subTextLabel);
				subtext.setBackgroundResource(subTextBackgroundResId);
			}

			// Icons follow the new offer only.
			setIcon(newOffer.getIconHash(), icon);

			// Both bars pass 0 as the first argument, so the two percentages differ only by
			// allowance.
			int oldAsPercent = CarrouselUtilities.calculatePercent(0L,
					oldAllowance);
			int newAsPercent = CarrouselUtilities.calculatePercent(0L,
					newAllowance);

			CarrouselUtilities.setProgress(context, oldUsageProgress,
					oldAsPercent, true);
			CarrouselUtilities.setProgress(context, newUsageProgress,
					newAsPercent, true);

		} else {
			LOG.debug("Not updating data");
		}
	}

	/**
	 * oldOffer may be null to get the zero placeholder. The call to update redraws at once if the
	 * view is already bound.
	 */
	public void setOffers(ParcelableOffer oldOffer, ParcelableOffer newOffer,
			String subTextLabel, int subTextResourceBackgroundId) {
		this.oldOffer = oldOffer;
		this.newOffer = newOffer;
		this.subTextLabel = subTextLabel;
		this.subTextBackgroundResId = subTextResourceBackgroundId;
		update();
	}

	/**
	 * A null or empty id skips the lookup. A lookup that yields no bitmap falls back to the
	 * circle_x_100 drawable.
	 */
	private void setIcon(String iconId, ImageView iconView) {
		Bitmap iconBitmap = null;

		if (!TextUtils.isEmpty(iconId)) {
			iconBitmap = Utilities.getIcon(iconId);
		}

		if (iconBitmap != null) {
			iconView.setImageBitmap(iconBitmap);
		} else {
			iconView.setImageResource(R.drawable.circle_x_100);
		}
	}

}
