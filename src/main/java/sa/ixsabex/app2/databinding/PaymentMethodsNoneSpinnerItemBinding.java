/*
 * Wraps the payment_methods_none_spinner_item layout, a LinearLayout root with one nickname
 * TextView, so callers use a typed field instead of looking up the view by ID. Both inflate
 * overloads end in bind, which confirms the TextView exists before it builds the object, so a
 * constructed binding always holds all its views.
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

public final class PaymentMethodsNoneSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paymentMethodsNickname;

  private PaymentMethodsNoneSpinnerItemBinding(@NonNull LinearLayout rootView,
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
  public static PaymentMethodsNoneSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsNoneSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout parameters without
    // adding the view. The view is added below only when asked, so parent must be non-null
    // whenever attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.payment_methods_none_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsNoneSpinnerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.payment_methods_nickname;
      TextView paymentMethodsNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsNickname == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PaymentMethodsNoneSpinnerItemBinding((LinearLayout) rootView,
          paymentMethodsNickname);
    }
    // id still holds the ID that was just searched for, so the message names the missing view, for
    // example its payment_methods_nickname entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
