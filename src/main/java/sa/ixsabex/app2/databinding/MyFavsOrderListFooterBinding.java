/*
 * Ties the price and text labels of a RelativeLayout-rooted footer layout to typed fields. Either
 * inflate overload creates the view tree and hands it to bind. bind finds both children and
 * creates the binding through the private constructor. bind can also wrap a tree inflated
 * elsewhere.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsOrderListFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView text;

  private MyFavsOrderListFooterBinding(@NonNull RelativeLayout rootView, @NonNull TextView price,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.price = price;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsOrderListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsOrderListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as this layout's root rather than the
    // parent, which bind needs. The parent is still passed so the root's layout params are
    // resolved against it. When attachToParent is true, the addView below attaches the root, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.my_favs_order_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsOrderListFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup break out with id still set to the view that was
    // missing, skipping the return.
    missingId: {
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MyFavsOrderListFooterBinding((RelativeLayout) rootView, price, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
