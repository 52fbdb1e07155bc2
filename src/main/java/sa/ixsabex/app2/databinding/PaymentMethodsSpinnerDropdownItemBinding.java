/*
 * Binds the payment_methods_spinner_dropdown_item layout and exposes its icon, its nickname and
 * the LinearLayout root as typed fields. Both inflate overloads finish in bind. bind looks up the
 * icon first and then the nickname, and stops at the first one that is missing. A binding is
 * returned only when both were found.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PaymentMethodsSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paymentMethodsIcon;

  @NonNull
  public final LinearLayout paymentMethodsItemContainer;

  @NonNull
  public final TextView paymentMethodsNickname;

  private PaymentMethodsSpinnerDropdownItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView paymentMethodsIcon, @NonNull LinearLayout paymentMethodsItemContainer,
      @NonNull TextView paymentMethodsNickname) {
    this.rootView = rootView;
    this.paymentMethodsIcon = paymentMethodsIcon;
    this.paymentMethodsItemContainer = paymentMethodsItemContainer;
    this.paymentMethodsNickname = paymentMethodsNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsSpinnerDropdownItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView separately keeps the parent's layout parameters on
    // the new root while the caller's flag alone decides attachment. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.payment_methods_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.payment_methods_icon;
      ImageView paymentMethodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsIcon == null) {
        break missingId;
      }

      // The item container is the root view itself, so it is taken by casting rather than by a
      // lookup. If the root is not a LinearLayout, this throws ClassCastException before the
      // nickname is checked.
      LinearLayout paymentMethodsItemContainer = (LinearLayout) rootView;

      id = R.id.payment_methods_nickname;
      TextView paymentMethodsNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsNickname == null) {
        break missingId;
      }

      return new PaymentMethodsSpinnerDropdownItemBinding((LinearLayout) rootView,
          paymentMethodsIcon, paymentMethodsItemContainer, paymentMethodsNickname);
    }
    // Example: with the icon present and the nickname absent, id was last set to
    // R.id.payment_methods_nickname, so the thrown message names that entry. With both absent,
    // only the icon is reported, because its check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
