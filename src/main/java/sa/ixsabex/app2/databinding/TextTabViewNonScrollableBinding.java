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
 * This is a view binding class representing layout file: <code>text_tab_view_non_scrollable.xml</code>
 */
public final class TextTabViewNonScrollableBinding implements ViewBinding {
  /**
   * The root and tabHolder hold the same LinearLayout. Both are set once in the constructor and
   * never change.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabHolder;

  private TextTabViewNonScrollableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabHolder) {
    this.rootView = rootView;
    this.tabHolder = tabHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TextTabViewNonScrollableBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TextTabViewNonScrollableBinding}.
   */
  @NonNull
  public static TextTabViewNonScrollableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TextTabViewNonScrollableBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TextTabViewNonScrollableBinding}.
   */
  @NonNull
  public static TextTabViewNonScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but false keeps it
    // detached. Attaching is done separately below.
    View root = inflater.inflate(R.layout.text_tab_view_non_scrollable, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TextTabViewNonScrollableBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TextTabViewNonScrollableBinding}.
   */
  @NonNull
  public static TextTabViewNonScrollableBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so a null root is rejected here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the tab holder, so it is cast rather than looked up. A root that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout tabHolder = (LinearLayout) rootView;

    return new TextTabViewNonScrollableBinding((LinearLayout) rootView, tabHolder);
  }
}
