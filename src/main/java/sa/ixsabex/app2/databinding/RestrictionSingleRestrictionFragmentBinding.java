/*
 * Binds the restriction_single_restriction_fragment layout: a LinearLayout root holding one
 * DeepLinkTextView with id restriction_text. The inflate overloads create the view tree and pass
 * it to bind. bind resolves the child, either returning a binding that holds root and child or
 * throwing NullPointerException with the missing id's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class RestrictionSingleRestrictionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionSingleRestrictionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DeepLinkTextView restrictionText) {
    this.rootView = rootView;
    this.restrictionText = restrictionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestrictionSingleRestrictionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionSingleRestrictionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters from that parent without
    // adding it. The optional addView that follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.restriction_single_restriction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionSingleRestrictionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before the lookup so that, if the view is absent, the code after the labelled
      // block knows which resource to report.
      id = R.id.restriction_text;
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // Only reached when the child was found. The root must be a LinearLayout, or the cast
      // throws.
      return new RestrictionSingleRestrictionFragmentBinding((LinearLayout) rootView,
          restrictionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
