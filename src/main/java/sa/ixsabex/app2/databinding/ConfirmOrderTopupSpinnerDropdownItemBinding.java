/*
 * Wraps the confirm_order_topup_spinner_dropdown_item layout, whose only view is a TextView root.
 * inflate builds it and bind wraps it. There is no child lookup, and text1 is the root itself.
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

public final class ConfirmOrderTopupSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ConfirmOrderTopupSpinnerDropdownItemBinding(@NonNull TextView rootView,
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
  public static ConfirmOrderTopupSpinnerDropdownItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerDropdownItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams, and attachToRoot is false so that bind receives the
    // TextView and not the parent.
    View root = inflater.inflate(R.layout.confirm_order_topup_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only null guard before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same TextView. A root of any other class throws
    // ClassCastException at this cast.
    TextView text1 = (TextView) rootView;

    return new ConfirmOrderTopupSpinnerDropdownItemBinding((TextView) rootView, text1);
  }
}
