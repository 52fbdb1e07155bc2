package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>topup_note_to_customer.xml</code>
 */
public final class TopupNoteToCustomerBinding implements ViewBinding {
  /**
   * The layout has no bound child views, so the binding holds only its root.
   */
  @NonNull
  private final LinearLayout rootView;

  private TopupNoteToCustomerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TopupNoteToCustomerBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TopupNoteToCustomerBinding}.
   */
  @NonNull
  public static TopupNoteToCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TopupNoteToCustomerBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TopupNoteToCustomerBinding}.
   */
  @NonNull
  public static TopupNoteToCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.topup_note_to_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TopupNoteToCustomerBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TopupNoteToCustomerBinding}.
   */
  @NonNull
  public static TopupNoteToCustomerBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new TopupNoteToCustomerBinding((LinearLayout) rootView);
  }
}
