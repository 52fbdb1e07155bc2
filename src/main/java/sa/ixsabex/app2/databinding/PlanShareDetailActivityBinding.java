/*
 * Binds the plan-share detail screen, whose RelativeLayout root serves as the details container.
 * Inside it are a details list, an auto-renew switch with its text, coupon and vas buttons, a
 * separator and a warning header. inflate loads the layout and passes the root to bind, which
 * looks up nine children by ID in a fixed order and reuses the root for the container. The binding
 * is built only when every lookup succeeds; the first null result ends in a NullPointerException
 * naming that ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class PlanShareDetailActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout automaticallyRenewContainer;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView confirmPurchaseAutomaticallyRenewTextView;

  @NonNull
  public final Button couponButton;

  /**
   * Same object as rootView and getRoot, because bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final ListView detailsList;

  @NonNull
  public final Switch renewPlanButton;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final Button vasButton;

  /**
   * Private, taking eleven references, all supplied by bind after its null checks.
   */
  private PlanShareDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout automaticallyRenewContainer, @NonNull LinearLayout buttonBar,
      @NonNull TextView confirmPurchaseAutomaticallyRenewTextView, @NonNull Button couponButton,
      @NonNull RelativeLayout detailsContainer, @NonNull ListView detailsList,
      @NonNull Switch renewPlanButton, @NonNull ImageView separator,
      @NonNull WarningHeaderView suspensionWarnningView, @NonNull Button vasButton) {
    this.rootView = rootView;
    this.automaticallyRenewContainer = automaticallyRenewContainer;
    this.buttonBar = buttonBar;
    this.confirmPurchaseAutomaticallyRenewTextView = confirmPurchaseAutomaticallyRenewTextView;
    this.couponButton = couponButton;
    this.detailsContainer = detailsContainer;
    this.detailsList = detailsList;
    this.renewPlanButton = renewPlanButton;
    this.separator = separator;
    this.suspensionWarnningView = suspensionWarnningView;
    this.vasButton = vasButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root rather than parent is returned and bound; attaching is
    // done below.
    View root = inflater.inflate(R.layout.plan_share_detail_activity, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareDetailActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.automatically_renew_container;
      LinearLayout automaticallyRenewContainer = ViewBindings.findChildViewById(rootView, id);
      if (automaticallyRenewContainer == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_automatically_renew_text_view;
      TextView confirmPurchaseAutomaticallyRenewTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseAutomaticallyRenewTextView == null) {
        break missingId;
      }

      id = R.id.coupon_button;
      Button couponButton = ViewBindings.findChildViewById(rootView, id);
      if (couponButton == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no id change, and the next
      // break reports whichever later lookup failed. The cast also throws ClassCastException here,
      // before the remaining lookups, if the root is not a RelativeLayout.
      RelativeLayout detailsContainer = (RelativeLayout) rootView;

      id = R.id.details_list;
      ListView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.renew_plan_button;
      // The view with this ID must be a Switch. A different widget type makes the assignment throw
      // ClassCastException instead of the missing-view exception.
      Switch renewPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (renewPlanButton == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      id = R.id.vas_button;
      Button vasButton = ViewBindings.findChildViewById(rootView, id);
      if (vasButton == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as detailsContainer.
      return new PlanShareDetailActivityBinding((RelativeLayout) rootView,
          automaticallyRenewContainer, buttonBar, confirmPurchaseAutomaticallyRenewTextView,
          couponButton, detailsContainer, detailsList, renewPlanButton, separator,
          suspensionWarnningView, vasButton);
    }
    // id names the failed lookup. For example, it is R.id.separator when every earlier child was
    // found but the separator was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
