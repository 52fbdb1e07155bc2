/*
 * Holds the views of the plan_list_manage_bundle_item layout in one object with a typed field per
 * view: LinearLayout containers, TextViews, ImageViews and a Switch under a LinearLayout root.
 * inflate builds the layout, optionally adds it to a parent, and hands the root to bind. bind
 * resolves the required children one by one in a fixed order and either builds the binding or
 * throws for the first ID it cannot find. The root view is exposed twice, through getRoot and
 * through dashPlanBundleItemContainer.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanListManageBundleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout automaticallyRenewContainer;

  @NonNull
  public final TextView confirmPurchaseAutomaticallyRenewTextView;

  /**
   * This is the same object as rootView. bind takes it from the root rather than searching for it,
   * so it can never be the cause of a missing-view error.
   */
  @NonNull
  public final LinearLayout dashPlanBundleItemContainer;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final LinearLayout dashPlanProgressContainer;

  @NonNull
  public final TextView dashPlanProrated;

  @NonNull
  public final TextView price;

  @NonNull
  public final Switch renewPlanButton;

  @NonNull
  public final LinearLayout renewPlanButtonContainer;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView separator;

  /**
   * The constructor is private, so instances come only from bind, after all twelve child lookups
   * have succeeded.
   */
  private PlanListManageBundleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout automaticallyRenewContainer,
      @NonNull TextView confirmPurchaseAutomaticallyRenewTextView,
      @NonNull LinearLayout dashPlanBundleItemContainer, @NonNull ImageView dashPlanIcon,
      @NonNull TextView dashPlanName, @NonNull LinearLayout dashPlanProgressContainer,
      @NonNull TextView dashPlanProrated, @NonNull TextView price, @NonNull Switch renewPlanButton,
      @NonNull LinearLayout renewPlanButtonContainer, @NonNull ImageView rightArrow,
      @NonNull ImageView separator) {
    this.rootView = rootView;
    this.automaticallyRenewContainer = automaticallyRenewContainer;
    this.confirmPurchaseAutomaticallyRenewTextView = confirmPurchaseAutomaticallyRenewTextView;
    this.dashPlanBundleItemContainer = dashPlanBundleItemContainer;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPlanName = dashPlanName;
    this.dashPlanProgressContainer = dashPlanProgressContainer;
    this.dashPlanProrated = dashPlanProrated;
    this.price = price;
    this.renewPlanButton = renewPlanButton;
    this.renewPlanButtonContainer = renewPlanButtonContainer;
    this.rightArrow = rightArrow;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListManageBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListManageBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the row while still letting it size the row's layout
    // params from the parent. Attachment happens only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.plan_list_manage_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListManageBundleItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, and a null result breaks out of this labeled block to
    // the throw below. If automatically_renew_container is found but
    // confirm_purchase_automatically_renew_text_view is not, id holds the second ID and the
    // message names it. When several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.automatically_renew_container;
      LinearLayout automaticallyRenewContainer = ViewBindings.findChildViewById(rootView, id);
      if (automaticallyRenewContainer == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_automatically_renew_text_view;
      TextView confirmPurchaseAutomaticallyRenewTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseAutomaticallyRenewTextView == null) {
        break missingId;
      }

      // The lookups search the root's children, so the root's own view is taken by casting
      // instead. If the root is not a LinearLayout, this throws ClassCastException before any of
      // the later children are checked.
      LinearLayout dashPlanBundleItemContainer = (LinearLayout) rootView;

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
        break missingId;
      }

      id = R.id.dash_plan_name;
      TextView dashPlanName = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanName == null) {
        break missingId;
      }

      id = R.id.dash_plan_progress_container;
      LinearLayout dashPlanProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanProgressContainer == null) {
        break missingId;
      }

      id = R.id.dash_plan_prorated;
      TextView dashPlanProrated = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanProrated == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.renew_plan_button;
      // The view found under this ID is assigned as a Switch, so a view of another type under this
      // ID fails with ClassCastException rather than returning null.
      Switch renewPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (renewPlanButton == null) {
        break missingId;
      }

      id = R.id.renew_plan_button_container;
      LinearLayout renewPlanButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (renewPlanButtonContainer == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. rootView appears both as the
      // root and, through the earlier cast, as dashPlanBundleItemContainer.
      return new PlanListManageBundleItemBinding((LinearLayout) rootView,
          automaticallyRenewContainer, confirmPurchaseAutomaticallyRenewTextView,
          dashPlanBundleItemContainer, dashPlanIcon, dashPlanName, dashPlanProgressContainer,
          dashPlanProrated, price, renewPlanButton, renewPlanButtonContainer, rightArrow,
          separator);
    }
    // getResourceName turns the last ID tried into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
