/*
 * Wraps the confirm_order_topup_note_to_customer layout, whose root is a FrameLayout. The binding
 * holds only that root and exposes no child views. Both inflate overloads end in bind, which
 * checks the root and wraps it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupNoteToCustomerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ConfirmOrderTopupNoteToCustomerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupNoteToCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupNoteToCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and any attaching happens just below.
    View root = inflater.inflate(R.layout.confirm_order_topup_note_to_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupNoteToCustomerBinding bind(@NonNull View rootView) {
    // This layout has no child lookups that would fail on a null root, so this explicit check is
    // what rejects one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with a ClassCastException.
    return new ConfirmOrderTopupNoteToCustomerBinding((FrameLayout) rootView);
  }
}
