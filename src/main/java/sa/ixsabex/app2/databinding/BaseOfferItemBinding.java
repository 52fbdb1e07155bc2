/*
 * Gives typed access to the views of the base_offer_item layout: an offer row with name, icon,
 * detail and price texts, usage and remaining figures, two overlays, a lock text and a usage
 * progress bar. Both inflate overloads funnel into bind. bind resolves sixteen required ids
 * beneath the root and either returns a fully populated binding or throws an exception naming the
 * first id it could not find. The root RelativeLayout is exposed twice, through getRoot() and as
 * baseOfferItemLayout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.UsageProgressBar;

import sa.ixsabex.app2.R;

public final class BaseOfferItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root by cast, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout baseOfferItemLayout;

  @NonNull
  public final LinearLayout blackOverlay;

  @NonNull
  public final TextView offerDetail;

  @NonNull
  public final RelativeLayout offerDetailContainer;

  @NonNull
  public final TextView offerDetailOriginalPrice;

  @NonNull
  public final TextView offerDetailSaleText;

  @NonNull
  public final TextView offerDownUp;

  @NonNull
  public final ImageView offerIcon;

  @NonNull
  public final TextView offerLocked;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final TextView offerPercentRemaining;

  @NonNull
  public final LinearLayout offerRemainingContainer;

  @NonNull
  public final TextView offerRemainingLabel;

  @NonNull
  public final RelativeLayout offerUsageContainer;

  @NonNull
  public final TextView offerUsageRemaining;

  @NonNull
  public final ImageView strikeThroughOverlay;

  /**
   * Typed as UsageProgressBar, so the element with id usage_progress must be that class or a
   * subclass, or the assignment in bind throws ClassCastException; the same holds for every typed
   * field here.
   */
  @NonNull
  public final UsageProgressBar usageProgress;

  private BaseOfferItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseOfferItemLayout, @NonNull LinearLayout blackOverlay,
      @NonNull TextView offerDetail, @NonNull RelativeLayout offerDetailContainer,
      @NonNull TextView offerDetailOriginalPrice, @NonNull TextView offerDetailSaleText,
      @NonNull TextView offerDownUp, @NonNull ImageView offerIcon, @NonNull TextView offerLocked,
      @NonNull TextView offerName, @NonNull TextView offerPercentRemaining,
      @NonNull LinearLayout offerRemainingContainer, @NonNull TextView offerRemainingLabel,
      @NonNull RelativeLayout offerUsageContainer, @NonNull TextView offerUsageRemaining,
      @NonNull ImageView strikeThroughOverlay, @NonNull UsageProgressBar usageProgress) {
    this.rootView = rootView;
    this.baseOfferItemLayout = baseOfferItemLayout;
    this.blackOverlay = blackOverlay;
    this.offerDetail = offerDetail;
    this.offerDetailContainer = offerDetailContainer;
    this.offerDetailOriginalPrice = offerDetailOriginalPrice;
    this.offerDetailSaleText = offerDetailSaleText;
    this.offerDownUp = offerDownUp;
    this.offerIcon = offerIcon;
    this.offerLocked = offerLocked;
    this.offerName = offerName;
    this.offerPercentRemaining = offerPercentRemaining;
    this.offerRemainingContainer = offerRemainingContainer;
    this.offerRemainingLabel = offerRemainingLabel;
    this.offerUsageContainer = offerUsageContainer;
    this.offerUsageRemaining = offerUsageRemaining;
    this.strikeThroughOverlay = strikeThroughOverlay;
    this.usageProgress = usageProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters because attachment is left to the step
    // below.
    View root = inflater.inflate(R.layout.base_offer_item, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseOfferItemBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id set to the lookup that failed, and control skips the return and falls
    // through to the exception after this block.
    missingId: {
      // The root carries this role itself, so it is cast rather than searched for; a root that is
      // not a RelativeLayout throws ClassCastException before any lookup runs.
      RelativeLayout baseOfferItemLayout = (RelativeLayout) rootView;

      // Lookups follow the order of the field names, so when several views are absent only the
      // earliest in that order is reported; a layout missing both black_overlay and offer_icon
      // reports black_overlay.
      id = R.id.black_overlay;
      LinearLayout blackOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlay == null) {
        break missingId;
      }

      id = R.id.offer_detail;
      TextView offerDetail = ViewBindings.findChildViewById(rootView, id);
      if (offerDetail == null) {
        break missingId;
      }

      id = R.id.offer_detail_container;
      RelativeLayout offerDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailContainer == null) {
        break missingId;
      }

      id = R.id.offer_detail_original_price;
      TextView offerDetailOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailOriginalPrice == null) {
        break missingId;
      }

      id = R.id.offer_detail_sale_text;
      TextView offerDetailSaleText = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailSaleText == null) {
        break missingId;
      }

      id = R.id.offer_down_up;
      TextView offerDownUp = ViewBindings.findChildViewById(rootView, id);
      if (offerDownUp == null) {
        break missingId;
      }

      id = R.id.offer_icon;
      ImageView offerIcon = ViewBindings.findChildViewById(rootView, id);
      if (offerIcon == null) {
        break missingId;
      }

      id = R.id.offer_locked;
      TextView offerLocked = ViewBindings.findChildViewById(rootView, id);
      if (offerLocked == null) {
        break missingId;
      }

      id = R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.offer_percent_remaining;
      TextView offerPercentRemaining = ViewBindings.findChildViewById(rootView, id);
      if (offerPercentRemaining == null) {
        break missingId;
      }

      id = R.id.offer_remaining_container;
      LinearLayout offerRemainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerRemainingContainer == null) {
        break missingId;
      }

      id = R.id.offer_remaining_label;
      TextView offerRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerRemainingLabel == null) {
        break missingId;
      }

      id = R.id.offer_usage_container;
      RelativeLayout offerUsageContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerUsageContainer == null) {
        break missingId;
      }

      id = R.id.offer_usage_remaining;
      TextView offerUsageRemaining = ViewBindings.findChildViewById(rootView, id);
      if (offerUsageRemaining == null) {
        break missingId;
      }

      id = R.id.strike_through_overlay;
      ImageView strikeThroughOverlay = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughOverlay == null) {
        break missingId;
      }

      id = R.id.usage_progress;
      UsageProgressBar usageProgress = ViewBindings.findChildViewById(rootView, id);
      if (usageProgress == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is passed twice, once as
      // rootView and once as baseOfferItemLayout.
      return new BaseOfferItemBinding((RelativeLayout) rootView, baseOfferItemLayout, blackOverlay,
          offerDetail, offerDetailContainer, offerDetailOriginalPrice, offerDetailSaleText,
          offerDownUp, offerIcon, offerLocked, offerName, offerPercentRemaining,
          offerRemainingContainer, offerRemainingLabel, offerUsageContainer, offerUsageRemaining,
          strikeThroughOverlay, usageProgress);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message shows which layout element to add rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
