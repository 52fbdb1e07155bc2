/*
 * Wraps the confirm_order_topup_spinner_item layout, which is one TextView. bind checks the root
 * for null, casts it and stores it as both the root and text1. Both inflate overloads lead to
 * bind.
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

public final class ConfirmOrderTopupSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ConfirmOrderTopupSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and the returned view is the TextView root, which
    // bind needs.
    View root = inflater.inflate(R.layout.confirm_order_topup_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupSpinnerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected here, because there are no child lookups that would otherwise fail
    // on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same TextView serves as text1 and as the root, so changes through either reference act
    // on one view.
    TextView text1 = (TextView) rootView;

    return new ConfirmOrderTopupSpinnerItemBinding((TextView) rootView, text1);
  }
}
