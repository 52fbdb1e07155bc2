/*
 * Binds the payment_methods_none_item layout, a LinearLayout row with one nickname text view.
 * inflate builds the row and hands it to bind. bind requires that single child and throws a
 * NullPointerException carrying its resource name if the layout lacks it.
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

public final class PaymentMethodsNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id, payment_methods_nickname, as the row in PaymentMethodsItemBinding, but it is
   * resolved only within this layout's own view tree.
   */
  @NonNull
  public final TextView paymentMethodsNickname;

  private PaymentMethodsNoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentMethodsNickname) {
    this.rootView = rootView;
    this.paymentMethodsNickname = paymentMethodsNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView below attaches the root, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.payment_methods_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsNoneItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The only check, so any failure here reports payment_methods_nickname.
      id = R.id.payment_methods_nickname;
      TextView paymentMethodsNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsNickname == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PaymentMethodsNoneItemBinding((LinearLayout) rootView, paymentMethodsNickname);
    }
    // Turns the id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
