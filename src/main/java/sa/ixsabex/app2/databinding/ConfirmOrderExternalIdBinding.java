/*
 * Gives typed access to the confirm_order_external_id layout, whose only bound view is its
 * CustomTextInputLayoutView root. inflate builds the tree and hands it to bind. bind does no child
 * lookups: it casts the root and stores it both as the root and as confirmOrderSadadIdInputLayout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

/**
 * Both fields refer to the same view once bind has run.
 */
public final class ConfirmOrderExternalIdBinding implements ViewBinding {
  @NonNull
  private final CustomTextInputLayoutView rootView;

  @NonNull
  public final CustomTextInputLayoutView confirmOrderSadadIdInputLayout;

  /**
   * Private, so instances come only from bind, after its null check.
   */
  private ConfirmOrderExternalIdBinding(@NonNull CustomTextInputLayoutView rootView,
      @NonNull CustomTextInputLayoutView confirmOrderSadadIdInputLayout) {
    this.rootView = rootView;
    this.confirmOrderSadadIdInputLayout = confirmOrderSadadIdInputLayout;
  }

  @Override
  @NonNull
  public CustomTextInputLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderExternalIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderExternalIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_order_external_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderExternalIdBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check a binding with a null root
    // and a null field would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed, so this bind cannot fail with a missing-view error, only with
    // ClassCastException when the root has another type.
    CustomTextInputLayoutView confirmOrderSadadIdInputLayout = (CustomTextInputLayoutView) rootView;

    // The second cast repeats the first, so both arguments are the same object.
    return new ConfirmOrderExternalIdBinding((CustomTextInputLayoutView) rootView,
        confirmOrderSadadIdInputLayout);
  }
}
