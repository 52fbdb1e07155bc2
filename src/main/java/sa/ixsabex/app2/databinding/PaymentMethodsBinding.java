/*
 * Holds the views of the payment_methods layout under a RelativeLayout root. These are an autopay
 * switch and its description, a warning icon, a no-autopay section, a ListView of methods, a
 * suspended-plans section, a promo slider and a warning header. Callers get an instance from
 * inflate, or from bind on an existing view. bind resolves eight required ids one after another
 * and throws a NullPointerException naming the first absent id, so a returned binding never holds
 * a null field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class PaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch allowAutopayButton;

  @NonNull
  public final TextView allowAutopayDescription;

  @NonNull
  public final ImageView detailsWarningIcon;

  @NonNull
  public final LinearLayout linearNoAutoPay;

  @NonNull
  public final ListView paymentMethodsList;

  @NonNull
  public final LinearLayout paymentMethodsSuspendedPlans;

  @NonNull
  public final PromoSliderView promoView;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  /**
   * Private, so construction always goes through bind and its presence checks.
   */
  private PaymentMethodsBinding(@NonNull RelativeLayout rootView, @NonNull Switch allowAutopayButton,
      @NonNull TextView allowAutopayDescription, @NonNull ImageView detailsWarningIcon,
      @NonNull LinearLayout linearNoAutoPay, @NonNull ListView paymentMethodsList,
      @NonNull LinearLayout paymentMethodsSuspendedPlans, @NonNull PromoSliderView promoView,
      @NonNull WarningHeaderView suspensionWarnningView) {
    this.rootView = rootView;
    this.allowAutopayButton = allowAutopayButton;
    this.allowAutopayDescription = allowAutopayDescription;
    this.detailsWarningIcon = detailsWarningIcon;
    this.linearNoAutoPay = linearNoAutoPay;
    this.paymentMethodsList = paymentMethodsList;
    this.paymentMethodsSuspendedPlans = paymentMethodsSuspendedPlans;
    this.promoView = promoView;
    this.suspensionWarnningView = suspensionWarnningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; if attachToParent is true, addView below does
    // it, and a null parent would fail there.
    View root = inflater.inflate(R.layout.payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, allow_autopay_button
      // is reported before any later id.
      id = R.id.allow_autopay_button;
      Switch allowAutopayButton = ViewBindings.findChildViewById(rootView, id);
      if (allowAutopayButton == null) {
        break missingId;
      }

      id = R.id.allow_autopay_description;
      TextView allowAutopayDescription = ViewBindings.findChildViewById(rootView, id);
      if (allowAutopayDescription == null) {
        break missingId;
      }

      id = R.id.details_warning_icon;
      ImageView detailsWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailsWarningIcon == null) {
        break missingId;
      }

      // This id is camel-case in the layout, unlike most of its neighbours, so
      // R.id.linearNoAutoPay must match that spelling exactly.
      id = R.id.linearNoAutoPay;
      LinearLayout linearNoAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (linearNoAutoPay == null) {
        break missingId;
      }

      id = R.id.payment_methods_list;
      // Only presence and type are resolved here; the list gets no adapter or items from this
      // binding.
      ListView paymentMethodsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsList == null) {
        break missingId;
      }

      id = R.id.payment_methods_suspended_plans;
      LinearLayout paymentMethodsSuspendedPlans = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsSuspendedPlans == null) {
        break missingId;
      }

      id = R.id.promoView;
      PromoSliderView promoView = ViewBindings.findChildViewById(rootView, id);
      if (promoView == null) {
        break missingId;
      }

      // Final lookup; its field name keeps the id's spelling, so both change together.
      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // Casting assumes a RelativeLayout root; another root type throws ClassCastException here.
      return new PaymentMethodsBinding((RelativeLayout) rootView, allowAutopayButton,
          allowAutopayDescription, detailsWarningIcon, linearNoAutoPay, paymentMethodsList,
          paymentMethodsSuspendedPlans, promoView, suspensionWarnningView);
    }
    // For a layout lacking the list, the resolved name ends in id/payment_methods_list and becomes
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
