/*
 * Binds the confirm-purchase screen layout, whose root is a SwipeRefreshLayout, to typed fields
 * for its buttons, headers, containers, balance and warning views. Inflation flows from inflate
 * into bind, which looks up each required child by id, stops at the first one that is absent and
 * reports it by resource name. The ineligible-notice band is wrapped in its own binding, so that
 * field exposes a binding object rather than a raw view. The root itself also fills the
 * swiperefresh field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.DeepLinkTextView;
import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class ConfirmPurchaseActivityBinding implements ViewBinding {
  /**
   * Same object as swiperefresh; both are taken from the view passed to bind.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final DeepLinkTextView basePlanSubtitle;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final FrameLayout detailContainer;

  @NonNull
  public final RelativeLayout detailsHeader;

  @NonNull
  public final FrameLayout header;

  /**
   * Holds the nested binding for the band, so its children are reached through this object rather
   * than by searching the root again.
   */
  @NonNull
  public final IneligibleNoticeBandBinding ineligibleNoticeBand;

  @NonNull
  public final FrameLayout noticeContainer;

  @NonNull
  public final ImageView productDetailsImage;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private ConfirmPurchaseActivityBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button applyButton, @NonNull DeepLinkTextView basePlanSubtitle,
      @NonNull LinearLayout buttonBar, @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull FrameLayout detailContainer, @NonNull RelativeLayout detailsHeader,
      @NonNull FrameLayout header, @NonNull IneligibleNoticeBandBinding ineligibleNoticeBand,
      @NonNull FrameLayout noticeContainer, @NonNull ImageView productDetailsImage,
      @NonNull WarningHeaderView suspensionWarnningView, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.basePlanSubtitle = basePlanSubtitle;
    this.buttonBar = buttonBar;
    this.currentBalanceLayout = currentBalanceLayout;
    this.detailContainer = detailContainer;
    this.detailsHeader = detailsHeader;
    this.header = header;
    this.ineligibleNoticeBand = ineligibleNoticeBand;
    this.noticeContainer = noticeContainer;
    this.productDetailsImage = productDetailsImage;
    this.suspensionWarnningView = suspensionWarnningView;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; attaching afterwards
    // with addView keeps bind working on that root. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.confirm_purchase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported after the block.
    int id;
    // Any failed lookup breaks out of this block with id still holding that view's id; when all
    // succeed, control reaches the return inside and never the throw below.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.base_plan_subtitle;
      DeepLinkTextView basePlanSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (basePlanSubtitle == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.current_balance_layout;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking out with a missing-view message.
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.details_header;
      RelativeLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ineligible_notice_band;
      // Looked up as a plain View; the null check here covers only the band being absent, and its
      // inner views are left to the nested binding.
      View ineligibleNoticeBand = ViewBindings.findChildViewById(rootView, id);
      if (ineligibleNoticeBand == null) {
        break missingId;
      }
      // Any exception from this call propagates at once, before notice_container and the later ids
      // are checked.
      IneligibleNoticeBandBinding binding_ineligibleNoticeBand = IneligibleNoticeBandBinding.bind(ineligibleNoticeBand);

      id = R.id.notice_container;
      FrameLayout noticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeContainer == null) {
        break missingId;
      }

      id = R.id.product_details_image;
      ImageView productDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsImage == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // The root itself is the refresh layout, so it is cast rather than searched for; a root of
      // another type throws ClassCastException here, after all child lookups have already
      // succeeded.
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      return new ConfirmPurchaseActivityBinding((SwipeRefreshLayout) rootView, applyButton,
          basePlanSubtitle, buttonBar, currentBalanceLayout, detailContainer, detailsHeader, header,
          binding_ineligibleNoticeBand, noticeContainer, productDetailsImage,
          suspensionWarnningView, swiperefresh);
    }
    // Only reached by a break; the message carries the resource name of the first missing view,
    // for example the apply button when it is absent, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
