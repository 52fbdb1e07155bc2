package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>topup_amount_dialog_fixed_amount_list_item.xml</code>
 */
public final class TopupAmountDialogFixedAmountListItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * text1 is the root CheckedTextView itself, not a child. Both fields point at the same object.
   */
  @NonNull
  public final CheckedTextView text1;

  private TopupAmountDialogFixedAmountListItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogFixedAmountListItemBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TopupAmountDialogFixedAmountListItemBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogFixedAmountListItemBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TopupAmountDialogFixedAmountListItemBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached so the root gets layout params from parent. Attaching is separate and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.topup_amount_dialog_fixed_amount_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TopupAmountDialogFixedAmountListItemBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TopupAmountDialogFixedAmountListItemBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountListItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole item is one CheckedTextView. A root of any other type throws ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new TopupAmountDialogFixedAmountListItemBinding((CheckedTextView) rootView, text1);
  }
}
