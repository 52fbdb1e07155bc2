/*
 * Holds the views of the plan_list_manage_item layout in one object, with a LinearLayout root and
 * thirteen child views, each reached through a public final field. The inflate overloads create
 * the layout and pass its root to bind. bind searches for each child by ID in a fixed order, using
 * one shared id variable, and returns a fully populated binding or throws a NullPointerException
 * naming the first ID not found. No field can be null on a returned instance, because the
 * constructor is reachable only after every lookup has passed.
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

public final class PlanListManageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast. Any view type
   * under this ID satisfies the lookup.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final TextView confirmPurchaseAutomaticallyRenewTextView;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPlanInfo;

  /**
   * Unlike the container in the bundle-item bindings, this container is a descendant found by ID,
   * not the root, so it is a separate object from rootView and may be missing.
   */
  @NonNull
  public final LinearLayout dashPlanItemContainer;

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
   * The constructor is private, so instances come only from bind once all thirteen lookups have
   * returned non-null.
   */
  private PlanListManageItemBinding(@NonNull LinearLayout rootView, @NonNull View badge,
      @NonNull TextView confirmPurchaseAutomaticallyRenewTextView,
      @NonNull ImageView dashPlanIcon, @NonNull TextView dashPlanInfo,
      @NonNull LinearLayout dashPlanItemContainer, @NonNull TextView dashPlanName,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull TextView dashPlanProrated,
      @NonNull TextView price, @NonNull Switch renewPlanButton,
      @NonNull LinearLayout renewPlanButtonContainer, @NonNull ImageView rightArrow,
      @NonNull ImageView separator) {
    this.rootView = rootView;
    this.badge = badge;
    this.confirmPurchaseAutomaticallyRenewTextView = confirmPurchaseAutomaticallyRenewTextView;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPlanInfo = dashPlanInfo;
    this.dashPlanItemContainer = dashPlanItemContainer;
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
  public static PlanListManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the row is returned detached, and the caller adds it where needed.
    // With true, the parent receives it through addView after inflation.
    View root = inflater.inflate(R.layout.plan_list_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListManageItemBinding bind(@NonNull View rootView) {
    int id;
    // The id variable records the lookup currently being attempted, and a null result leaves the
    // block at once. For example, if badge and confirm_purchase_automatically_renew_text_view are
    // found but dash_plan_icon is not, the loop of checks stops there and the message names
    // dash_plan_icon. Later IDs are never searched.
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_automatically_renew_text_view;
      TextView confirmPurchaseAutomaticallyRenewTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseAutomaticallyRenewTextView == null) {
        break missingId;
      }

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
        break missingId;
      }

      id = R.id.dash_plan_info;
      TextView dashPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanInfo == null) {
        break missingId;
      }

      // This container is looked up among the root's children, so a layout that puts this ID on
      // the root itself would not be found and would end in the missing-view exception.
      id = R.id.dash_plan_item_container;
      LinearLayout dashPlanItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanItemContainer == null) {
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

      // The root is cast to LinearLayout only here, so a different root type passes every lookup
      // and then fails with ClassCastException at this point.
      return new PlanListManageItemBinding((LinearLayout) rootView, badge,
          confirmPurchaseAutomaticallyRenewTextView, dashPlanIcon, dashPlanInfo,
          dashPlanItemContainer, dashPlanName, dashPlanProgressContainer, dashPlanProrated, price,
          renewPlanButton, renewPlanButtonContainer, rightArrow, separator);
    }
    // getResourceName converts the numeric ID recorded when the lookup failed into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
