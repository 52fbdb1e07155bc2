/*
 * Gives typed access to a layout whose LinearLayout root holds a retry button. Callers either use
 * one of the two inflate methods, which end in bind, or pass an already inflated root straight to
 * bind. bind looks up the button once and stores it with the root in final fields, so later reads
 * need no lookups.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class InitialLoadUnableToLoadPlansLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout unableToLoadView;

  @NonNull
  public final Button unableToLoadViewRetryButton;

  private InitialLoadUnableToLoadPlansLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout unableToLoadView, @NonNull Button unableToLoadViewRetryButton) {
    this.rootView = rootView;
    this.unableToLoadView = unableToLoadView;
    this.unableToLoadViewRetryButton = unableToLoadViewRetryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitialLoadUnableToLoadPlansLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitialLoadUnableToLoadPlansLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.initial_load_unable_to_load_plans_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitialLoadUnableToLoadPlansLayoutBinding bind(@NonNull View rootView) {
    // The root itself serves as unableToLoadView, so no lookup is made for it. The cast throws
    // ClassCastException if the root is not a LinearLayout.
    LinearLayout unableToLoadView = (LinearLayout) rootView;

    Button unableToLoadViewRetryButton = ViewBindings.findChildViewById(rootView, R.id.unable_to_load_view_retry_button);
    // A missing button is reported at bind time, with its resource name, rather than leaving a
    // null field behind.
    if (unableToLoadViewRetryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.unable_to_load_view_retry_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new InitialLoadUnableToLoadPlansLayoutBinding((LinearLayout) rootView, unableToLoadView,
        unableToLoadViewRetryButton);
  }
}
