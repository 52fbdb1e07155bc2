/*
 * Binds the payment_methods_footer layout, which exposes an add-new-card container and a
 * description text under a LinearLayout root. inflate passes the new root to bind. bind requires
 * both children and throws a NullPointerException with the first missing id's resource name;
 * otherwise it returns a binding whose fields are all set.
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

public final class PaymentMethodsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewCardLayout;

  @NonNull
  public final TextView paymentMethodsDescription;

  /**
   * Reachable only from bind, after both children have been found.
   */
  private PaymentMethodsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewCardLayout, @NonNull TextView paymentMethodsDescription) {
    this.rootView = rootView;
    this.addNewCardLayout = addNewCardLayout;
    this.paymentMethodsDescription = paymentMethodsDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching; when attachToParent is true, addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_methods_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both children are absent, add_new_card_layout is the id reported.
      id = R.id.add_new_card_layout;
      LinearLayout addNewCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (addNewCardLayout == null) {
        break missingId;
      }

      id = R.id.payment_methods_description;
      TextView paymentMethodsDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown instead of a binding.
      return new PaymentMethodsFooterBinding((LinearLayout) rootView, addNewCardLayout,
          paymentMethodsDescription);
    }
    // Produces a readable name such as one ending in id/payment_methods_description, rather than
    // the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
