/*
 * Inflates the base_package_item layout and keeps typed references to its fifteen child views
 * under a RelativeLayout root, so callers can fill in a package's name, price and the top, middle
 * and bottom groups of icon, allowance text, detail container and divider without looking each one
 * up again. Both inflate overloads end in bind, which resolves every child once and stops at the
 * first one absent, throwing with that view's resource name. Every field is final and set once in
 * the private constructor, so a binding stays tied to the single view tree it was built from.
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

import sa.ixsabex.app2.R;

public final class BasePackageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blackOverlay;

  @NonNull
  public final TextView bottomAllowance;

  @NonNull
  public final LinearLayout bottomDetail;

  @NonNull
  public final ImageView bottomDetailDivider;

  @NonNull
  public final ImageView iconBottom;

  @NonNull
  public final ImageView iconMiddle;

  @NonNull
  public final ImageView iconTop;

  @NonNull
  public final TextView middleAllowance;

  @NonNull
  public final LinearLayout middleDetail;

  @NonNull
  public final ImageView middleDetailDivider;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView packagePrice;

  @NonNull
  public final TextView topAllowance;

  @NonNull
  public final LinearLayout topDetail;

  @NonNull
  public final ImageView topDetailDivider;

  /**
   * Only bind calls this, and only after all fifteen lookups have returned non-null views, so no
   * field of a built binding is null.
   */
  private BasePackageItemBinding(@NonNull RelativeLayout rootView, @NonNull View blackOverlay,
      @NonNull TextView bottomAllowance, @NonNull LinearLayout bottomDetail,
      @NonNull ImageView bottomDetailDivider, @NonNull ImageView iconBottom,
      @NonNull ImageView iconMiddle, @NonNull ImageView iconTop, @NonNull TextView middleAllowance,
      @NonNull LinearLayout middleDetail, @NonNull ImageView middleDetailDivider,
      @NonNull TextView packageName, @NonNull TextView packagePrice, @NonNull TextView topAllowance,
      @NonNull LinearLayout topDetail, @NonNull ImageView topDetailDivider) {
    this.rootView = rootView;
    this.blackOverlay = blackOverlay;
    this.bottomAllowance = bottomAllowance;
    this.bottomDetail = bottomDetail;
    this.bottomDetailDivider = bottomDetailDivider;
    this.iconBottom = iconBottom;
    this.iconMiddle = iconMiddle;
    this.iconTop = iconTop;
    this.middleAllowance = middleAllowance;
    this.middleDetail = middleDetail;
    this.middleDetailDivider = middleDetailDivider;
    this.packageName = packageName;
    this.packagePrice = packagePrice;
    this.topAllowance = topAllowance;
    this.topDetail = topDetail;
    this.topDetailDivider = topDetailDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but false keeps
    // it unattached so inflate returns the layout's own root rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.base_package_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.black_overlay;
      // Searches the views below rootView, so an ID placed only on rootView itself is not found.
      View blackOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlay == null) {
        break missingId;
      }

      id = R.id.bottom_allowance;
      TextView bottomAllowance = ViewBindings.findChildViewById(rootView, id);
      if (bottomAllowance == null) {
        break missingId;
      }

      id = R.id.bottom_detail;
      LinearLayout bottomDetail = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetail == null) {
        break missingId;
      }

      id = R.id.bottom_detail_divider;
      ImageView bottomDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetailDivider == null) {
        break missingId;
      }

      id = R.id.icon_bottom;
      ImageView iconBottom = ViewBindings.findChildViewById(rootView, id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.icon_middle;
      ImageView iconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.icon_top;
      ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
      if (iconTop == null) {
        break missingId;
      }

      id = R.id.middle_allowance;
      TextView middleAllowance = ViewBindings.findChildViewById(rootView, id);
      if (middleAllowance == null) {
        break missingId;
      }

      id = R.id.middle_detail;
      LinearLayout middleDetail = ViewBindings.findChildViewById(rootView, id);
      if (middleDetail == null) {
        break missingId;
      }

      id = R.id.middle_detail_divider;
      ImageView middleDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDetailDivider == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.package_price;
      TextView packagePrice = ViewBindings.findChildViewById(rootView, id);
      if (packagePrice == null) {
        break missingId;
      }

      id = R.id.top_allowance;
      TextView topAllowance = ViewBindings.findChildViewById(rootView, id);
      if (topAllowance == null) {
        break missingId;
      }

      id = R.id.top_detail;
      LinearLayout topDetail = ViewBindings.findChildViewById(rootView, id);
      if (topDetail == null) {
        break missingId;
      }

      id = R.id.top_detail_divider;
      ImageView topDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDetailDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the view passed in is not a
      // RelativeLayout, even when every child was found.
      return new BasePackageItemBinding((RelativeLayout) rootView, blackOverlay, bottomAllowance,
          bottomDetail, bottomDetailDivider, iconBottom, iconMiddle, iconTop, middleAllowance,
          middleDetail, middleDetailDivider, packageName, packagePrice, topAllowance, topDetail,
          topDetailDivider);
    }
    // Reached only through a break, so id still holds the constant from the failed lookup, and
    // getResourceName turns it into a full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
