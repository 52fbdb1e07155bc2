/*
 * Wraps the confirm_order_topup_spinner_item_left layout, one TextView with no children. The
 * inflated root is checked for null, cast to TextView and stored as both the root and text1.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupSpinnerItemLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ConfirmOrderTopupSpinnerItemLeftBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated TextView is returned for bind. Attaching happens
    // below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.confirm_order_topup_spinner_item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemLeftBinding bind(@NonNull View rootView) {
    // No child lookups follow, so this explicit check is the only rejection of a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 aliases the root. The cast throws ClassCastException if the layout's top element is
    // not a TextView.
    TextView text1 = (TextView) rootView;

    return new ConfirmOrderTopupSpinnerItemLeftBinding((TextView) rootView, text1);
  }
}
