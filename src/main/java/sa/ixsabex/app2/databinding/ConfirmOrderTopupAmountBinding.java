/*
 * Wraps a LinearLayout-rooted form with six required children: a warning TextView, a
 * TextInputEditText for the amount, a wrapping LinearLayout, a currency TextView, a Spinner and a
 * promo slider view. bind resolves them in that order and stores each attempted ID in id. A null
 * result at any step drops the remaining lookups and throws with that ID's resource name. The
 * binding is built, and the root cast to LinearLayout, only when all six views are found. Both
 * inflate overloads go through bind, so the same checks apply however the view is created.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brametor.android.core.ui.views.PromoSliderView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupAmountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autoResumptionOfSuspendedSubscriptionWarningView;

  @NonNull
  public final TextInputEditText confirmOrderTopupAmountEditText;

  @NonNull
  public final LinearLayout confirmOrderTopupAmountWrapper;

  @NonNull
  public final TextView confirmOrderTopupCurrency;

  @NonNull
  public final Spinner confirmOrderTopupSpinner;

  @NonNull
  public final PromoSliderView promoView;

  private ConfirmOrderTopupAmountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoResumptionOfSuspendedSubscriptionWarningView,
      @NonNull TextInputEditText confirmOrderTopupAmountEditText,
      @NonNull LinearLayout confirmOrderTopupAmountWrapper,
      @NonNull TextView confirmOrderTopupCurrency, @NonNull Spinner confirmOrderTopupSpinner,
      @NonNull PromoSliderView promoView) {
    this.rootView = rootView;
    this.autoResumptionOfSuspendedSubscriptionWarningView = autoResumptionOfSuspendedSubscriptionWarningView;
    this.confirmOrderTopupAmountEditText = confirmOrderTopupAmountEditText;
    this.confirmOrderTopupAmountWrapper = confirmOrderTopupAmountWrapper;
    this.confirmOrderTopupCurrency = confirmOrderTopupCurrency;
    this.confirmOrderTopupSpinner = confirmOrderTopupSpinner;
    this.promoView = promoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the view is added by hand
    // below rather than by the inflater.
    View root = inflater.inflate(R.layout.confirm_order_topup_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupAmountBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // This view is checked first, so a layout that lacks several of these IDs reports this one
      // ahead of the rest.
      id = R.id.auto_resumption_of_suspended_subscription_warning_view;
      TextView autoResumptionOfSuspendedSubscriptionWarningView = ViewBindings.findChildViewById(rootView, id);
      if (autoResumptionOfSuspendedSubscriptionWarningView == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_amount_edit_text;
      TextInputEditText confirmOrderTopupAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupAmountEditText == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_amount_wrapper;
      LinearLayout confirmOrderTopupAmountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupAmountWrapper == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_currency;
      TextView confirmOrderTopupCurrency = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupCurrency == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_spinner;
      Spinner confirmOrderTopupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupSpinner == null) {
        break missingId;
      }

      // This is the last lookup. Reaching it means the five earlier views were all found.
      id = R.id.promoView;
      PromoSliderView promoView = ViewBindings.findChildViewById(rootView, id);
      if (promoView == null) {
        break missingId;
      }

      // Every argument here comes from a lookup that passed its null check, which keeps the
      // @NonNull fields non-null.
      return new ConfirmOrderTopupAmountBinding((LinearLayout) rootView,
          autoResumptionOfSuspendedSubscriptionWarningView, confirmOrderTopupAmountEditText,
          confirmOrderTopupAmountWrapper, confirmOrderTopupCurrency, confirmOrderTopupSpinner,
          promoView);
    }
    // The message uses id as it stood at the break. For example, a missing currency view leaves id
    // at confirm_order_topup_currency, and the Spinner and promo view are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
