/*
 * Gives typed access to the views of one inflated layout. inflate builds the layout's view tree
 * and passes its root to bind. bind finds the one required TextView under that root and wraps it
 * together with the root. Callers reach the root through getRoot and the title view through the
 * public field. Because the constructor is private, a binding can only come from inflate or bind,
 * so both views have always been resolved.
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

public final class ConfirmOrderSelectPaymentMethodSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmOrderPaymentMethodSectionTitle;

  private ConfirmOrderSelectPaymentMethodSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderPaymentMethodSectionTitle) {
    this.rootView = rootView;
    this.confirmOrderPaymentMethodSectionTitle = confirmOrderPaymentMethodSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodSectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from parent
    // without adding the view. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.confirm_order_select_payment_method_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodSectionItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm_order_payment_method_section_title;
      TextView confirmOrderPaymentMethodSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodSectionTitle == null) {
        // Breaking out of the labeled block skips the return and falls through to the throw, which
        // reports the ID held in id.
        break missingId;
      }

      // The root of the layout must be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ConfirmOrderSelectPaymentMethodSectionItemBinding((LinearLayout) rootView,
          confirmOrderPaymentMethodSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
