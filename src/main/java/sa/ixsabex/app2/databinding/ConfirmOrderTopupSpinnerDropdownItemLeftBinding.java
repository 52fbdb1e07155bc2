/*
 * Wraps the confirm_order_topup_spinner_dropdown_item_left layout, a single TextView with no
 * children. The root is inflated, checked for null and cast, then stored both as the root and as
 * text1.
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

public final class ConfirmOrderTopupSpinnerDropdownItemLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ConfirmOrderTopupSpinnerDropdownItemLeftBinding(@NonNull TextView rootView,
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
  public static ConfirmOrderTopupSpinnerDropdownItemLeftBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerDropdownItemLeftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutParams come from the parent, if one is given. The root is attached below only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.confirm_order_topup_spinner_dropdown_item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerDropdownItemLeftBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since nothing later in this method looks up a child that
    // would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout is a single TextView, so text1 is the root itself. A root of another view class
    // fails this cast.
    TextView text1 = (TextView) rootView;

    return new ConfirmOrderTopupSpinnerDropdownItemLeftBinding((TextView) rootView, text1);
  }
}
