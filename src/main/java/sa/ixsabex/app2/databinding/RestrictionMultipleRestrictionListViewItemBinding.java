/*
 * Wraps the restriction_multiple_restriction_list_view_item layout, whose root is itself a
 * DeepLinkTextView, so bind performs no lookups and only casts the root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class RestrictionMultipleRestrictionListViewItemBinding implements ViewBinding {
  @NonNull
  private final DeepLinkTextView rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one view for both fields.
   */
  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionMultipleRestrictionListViewItemBinding(@NonNull DeepLinkTextView rootView,
      @NonNull DeepLinkTextView restrictionText) {
    this.rootView = rootView;
    this.restrictionText = restrictionText;
  }

  @Override
  @NonNull
  public DeepLinkTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RestrictionMultipleRestrictionListViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionMultipleRestrictionListViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the DeepLinkTextView root is returned, then attaches manually;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.restriction_multiple_restriction_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionMultipleRestrictionListViewItemBinding bind(@NonNull View rootView) {
    // This explicit check is needed because no child search would otherwise fail on a null root;
    // the exception message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a DeepLinkTextView.
    DeepLinkTextView restrictionText = (DeepLinkTextView) rootView;

    return new RestrictionMultipleRestrictionListViewItemBinding((DeepLinkTextView) rootView,
        restrictionText);
  }
}
