/*
 * Binds the external_product_detail_activity resource to typed references: a button and its bar, a
 * header icon and title text, a balance view, two description texts, a swipe-refresh container,
 * and a nested binding for the included notice layout. bind checks each id in a fixed order and
 * stops at the first one missing, reporting its resource name. Otherwise it casts the root to
 * RelativeLayout and builds the holder. The constructor is private and only bind calls it, so both
 * inflate overloads and direct binding go through the same checks.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class ExternalProductDetailActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final ImageView catDetailsIcon;

  @NonNull
  public final TextView catPlanName;

  /**
   * Assigned from the generic lookup, so a view of another class carrying this id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final DeepLinkTextView description;

  @NonNull
  public final RelativeLayout detailsHeader;

  /**
   * Holds a binding for the included layout rather than a raw View; the included layout's views
   * are reached through this object.
   */
  @NonNull
  public final IneligibleNoticeBandBinding ineligibleNoticeBand;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private ExternalProductDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout buttonBar,
      @NonNull ImageView catDetailsIcon, @NonNull TextView catPlanName,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull DeepLinkTextView description, @NonNull RelativeLayout detailsHeader,
      @NonNull IneligibleNoticeBandBinding ineligibleNoticeBand,
      @NonNull TextView shortDescription, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttonBar = buttonBar;
    this.catDetailsIcon = catDetailsIcon;
    this.catPlanName = catPlanName;
    this.currentBalanceLayout = currentBalanceLayout;
    this.description = description;
    this.detailsHeader = detailsHeader;
    this.ineligibleNoticeBand = ineligibleNoticeBand;
    this.shortDescription = shortDescription;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalProductDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that returns a detached tree; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExternalProductDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without adding the view. The flag is
    // honoured by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.external_product_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExternalProductDetailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.cat_details_icon;
      ImageView catDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (catDetailsIcon == null) {
        break missingId;
      }

      id = R.id.cat_plan_name;
      TextView catPlanName = ViewBindings.findChildViewById(rootView, id);
      if (catPlanName == null) {
        break missingId;
      }

      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.description;
      DeepLinkTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details_header;
      RelativeLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.ineligible_notice_band;
      // Kept as a plain View because it only serves as the root handed to the nested bind.
      View ineligibleNoticeBand = ViewBindings.findChildViewById(rootView, id);
      if (ineligibleNoticeBand == null) {
        break missingId;
      }
      // Delegates to the included layout's own bind, which runs as soon as the include is found
      // and before short_description and swiperefresh are checked.
      IneligibleNoticeBandBinding binding_ineligibleNoticeBand = IneligibleNoticeBandBinding.bind(ineligibleNoticeBand);

      id = R.id.short_description;
      TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ExternalProductDetailActivityBinding((RelativeLayout) rootView, applyButton,
          buttonBar, catDetailsIcon, catPlanName, currentBalanceLayout, description, detailsHeader,
          binding_ineligibleNoticeBand, shortDescription, swiperefresh);
    }
    // For example, with apply_button and button_bar found but cat_details_icon absent, id holds
    // R.id.cat_details_icon here, and getResourceName turns it into the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
