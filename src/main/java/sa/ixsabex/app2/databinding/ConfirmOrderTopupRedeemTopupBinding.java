/*
 * Wraps the confirm_order_topup_redeem_topup layout, a LinearLayout root holding one required text
 * view. inflate builds the tree and passes the root to bind. bind looks up the text view and
 * either returns a binding with both references or throws, naming the missing id.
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

public final class ConfirmOrderTopupRedeemTopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmOrderRedeemTopup;

  private ConfirmOrderTopupRedeemTopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderRedeemTopup) {
    this.rootView = rootView;
    this.confirmOrderRedeemTopup = confirmOrderRedeemTopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupRedeemTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupRedeemTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root, while the parent still supplies
    // LayoutParams. Attaching, when requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.confirm_order_topup_redeem_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupRedeemTopupBinding bind(@NonNull View rootView) {
    int id;
    // There is only one required child, so a single null check guards the return. A break skips
    // straight to the error path.
    missingId: {
      id = R.id.confirm_order_redeem_topup;
      TextView confirmOrderRedeemTopup = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderRedeemTopup == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; anything else throws
      // ClassCastException.
      return new ConfirmOrderTopupRedeemTopupBinding((LinearLayout) rootView,
          confirmOrderRedeemTopup);
    }
    // id still holds R.id.confirm_order_redeem_topup, the only lookup, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
