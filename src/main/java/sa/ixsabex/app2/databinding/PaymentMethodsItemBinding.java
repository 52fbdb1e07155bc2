/*
 * Binds one row of the payment_methods_item layout under a LinearLayout root. The row holds card
 * number, nickname, default and recurring text views, an icon, a kebap_button image and a
 * separator. bind resolves seven child ids in order and throws a NullPointerException naming the
 * first missing one. paymentMethodsItemContainer is not looked up; it is the root itself, so it
 * and getRoot return the same view.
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

public final class PaymentMethodsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView defaultPayment;

  @NonNull
  public final ImageView kebapButton;

  @NonNull
  public final TextView paymentMethodsCardnumber;

  @NonNull
  public final ImageView paymentMethodsIcon;

  /**
   * Same object as the root; see bind.
   */
  @NonNull
  public final LinearLayout paymentMethodsItemContainer;

  @NonNull
  public final TextView paymentMethodsNickname;

  @NonNull
  public final TextView recurringPayment;

  @NonNull
  public final ImageView separator;

  /**
   * Private; only bind calls it, with every view already checked.
   */
  private PaymentMethodsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defaultPayment, @NonNull ImageView kebapButton,
      @NonNull TextView paymentMethodsCardnumber, @NonNull ImageView paymentMethodsIcon,
      @NonNull LinearLayout paymentMethodsItemContainer, @NonNull TextView paymentMethodsNickname,
      @NonNull TextView recurringPayment, @NonNull ImageView separator) {
    this.rootView = rootView;
    this.defaultPayment = defaultPayment;
    this.kebapButton = kebapButton;
    this.paymentMethodsCardnumber = paymentMethodsCardnumber;
    this.paymentMethodsIcon = paymentMethodsIcon;
    this.paymentMethodsItemContainer = paymentMethodsItemContainer;
    this.paymentMethodsNickname = paymentMethodsNickname;
    this.recurringPayment = recurringPayment;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which runs only when attachToParent is true and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_methods_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of checks sets which id is named when several are missing; default_payment comes
      // first.
      id = R.id.default_payment;
      TextView defaultPayment = ViewBindings.findChildViewById(rootView, id);
      if (defaultPayment == null) {
        break missingId;
      }

      id = R.id.kebap_button;
      ImageView kebapButton = ViewBindings.findChildViewById(rootView, id);
      if (kebapButton == null) {
        break missingId;
      }

      id = R.id.payment_methods_cardnumber;
      TextView paymentMethodsCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsCardnumber == null) {
        break missingId;
      }

      id = R.id.payment_methods_icon;
      ImageView paymentMethodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsIcon == null) {
        break missingId;
      }

      // Taken straight from the root instead of by id lookup, so this step cannot fail and id
      // keeps its last value until the next lookup sets it.
      LinearLayout paymentMethodsItemContainer = (LinearLayout) rootView;

      id = R.id.payment_methods_nickname;
      TextView paymentMethodsNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsNickname == null) {
        break missingId;
      }

      id = R.id.recurring_payment;
      TextView recurringPayment = ViewBindings.findChildViewById(rootView, id);
      if (recurringPayment == null) {
        break missingId;
      }

      // Last required child; reaching the return means all seven lookups succeeded.
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast again here, so a non-LinearLayout root would already have failed at the
      // container cast above.
      return new PaymentMethodsItemBinding((LinearLayout) rootView, defaultPayment, kebapButton,
          paymentMethodsCardnumber, paymentMethodsIcon, paymentMethodsItemContainer,
          paymentMethodsNickname, recurringPayment, separator);
    }
    // If the separator were absent, the message would end in id/separator, because each lookup
    // assigns id just before it runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
