/*
 * Gives typed access to the confirm_order_add_coupon layout, whose root is itself a
 * CustomTextInputLayoutView holding a TextInputEditText. bind takes the root as the input layout,
 * finds the edit text by id, and throws with the id's resource name if it is absent. The binding's
 * rootView and confirmOrderAddCouponInputLayout therefore point to the same object.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

/**
 * getRoot and confirmOrderAddCouponInputLayout return the same instance, so either one can be used
 * to change the input layout.
 */
public final class ConfirmOrderAddCouponBinding implements ViewBinding {
  @NonNull
  private final CustomTextInputLayoutView rootView;

  @NonNull
  public final CustomTextInputLayoutView confirmOrderAddCouponInputLayout;

  @NonNull
  public final TextInputEditText confirmOrderCouponCode;

  /**
   * Private; bind passes the same root object as both of the first two arguments.
   */
  private ConfirmOrderAddCouponBinding(@NonNull CustomTextInputLayoutView rootView,
      @NonNull CustomTextInputLayoutView confirmOrderAddCouponInputLayout,
      @NonNull TextInputEditText confirmOrderCouponCode) {
    this.rootView = rootView;
    this.confirmOrderAddCouponInputLayout = confirmOrderAddCouponInputLayout;
    this.confirmOrderCouponCode = confirmOrderCouponCode;
  }

  @Override
  @NonNull
  public CustomTextInputLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderAddCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderAddCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_order_add_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderAddCouponBinding bind(@NonNull View rootView) {
    // The root view is itself the input layout.
    CustomTextInputLayoutView confirmOrderAddCouponInputLayout = (CustomTextInputLayoutView) rootView;

    // The root cast above runs before this point, so a root of another type fails with
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      id = R.id.confirm_order_coupon_code;
      // findChildViewById searches the root's descendants, not the root itself, so the edit text
      // must sit inside the input layout.
      TextInputEditText confirmOrderCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderCouponCode == null) {
        break missingId;
      }

      // Reached only when the edit text was found; the cast repeats the one already done on the
      // root.
      return new ConfirmOrderAddCouponBinding((CustomTextInputLayoutView) rootView,
          confirmOrderAddCouponInputLayout, confirmOrderCouponCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
