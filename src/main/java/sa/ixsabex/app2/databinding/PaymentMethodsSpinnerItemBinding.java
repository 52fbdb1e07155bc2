/*
 * Binds the payment_methods_spinner_item layout, giving callers typed access to its icon, its
 * nickname and its LinearLayout root. Inflating and binding share one path, since both inflate
 * overloads hand the new view to bind. bind confirms the icon and then the nickname are present,
 * in that order, before it returns.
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

public final class PaymentMethodsSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paymentMethodsIcon;

  @NonNull
  public final LinearLayout paymentMethodsItemContainer;

  @NonNull
  public final TextView paymentMethodsNickname;

  private PaymentMethodsSpinnerItemBinding(@NonNull LinearLayout rootView,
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
  public static PaymentMethodsSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so a parent only shapes its layout parameters. It is
    // attached afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_methods_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsSpinnerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.payment_methods_icon;
      ImageView paymentMethodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsIcon == null) {
        break missingId;
      }

      // The container needs no search because it is the same view as the root. The cast throws
      // ClassCastException if the root has another type.
      LinearLayout paymentMethodsItemContainer = (LinearLayout) rootView;

      id = R.id.payment_methods_nickname;
      TextView paymentMethodsNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsNickname == null) {
        break missingId;
      }

      return new PaymentMethodsSpinnerItemBinding((LinearLayout) rootView, paymentMethodsIcon,
          paymentMethodsItemContainer, paymentMethodsNickname);
    }
    // Because id is reassigned before each lookup, it names the lookup that failed. A missing
    // nickname with a present icon reports R.id.payment_methods_nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
