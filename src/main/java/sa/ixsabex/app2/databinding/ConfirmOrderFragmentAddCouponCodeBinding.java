/*
 * Gives typed access to the confirm_order_fragment_add_coupon_code layout: a LinearLayout root and
 * one TextView with the confirm_order_add_coupon id. The inflate overloads create the tree and
 * delegate to bind. bind returns a binding when the TextView is present and otherwise throws,
 * naming that id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * The single public field is final and non-null, set once by bind.
 */
public final class ConfirmOrderFragmentAddCouponCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmOrderAddCoupon;

  /**
   * Private; only bind calls it, and only after its lookup succeeded.
   */
  private ConfirmOrderFragmentAddCouponCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderAddCoupon) {
    this.rootView = rootView;
    this.confirmOrderAddCoupon = confirmOrderAddCoupon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderFragmentAddCouponCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderFragmentAddCouponCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the new root instead of the parent.
    View root = inflater.inflate(R.layout.confirm_order_fragment_add_coupon_code, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderFragmentAddCouponCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // One lookup, so a failure always reports the confirm_order_add_coupon id.
    missingId: {
      id = R.id.confirm_order_add_coupon;
      TextView confirmOrderAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderAddCoupon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout.
      return new ConfirmOrderFragmentAddCouponCodeBinding((LinearLayout) rootView,
          confirmOrderAddCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
