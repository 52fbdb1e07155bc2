/*
 * Binds the restriction_single_restriction_carousel_fragment layout, exposing its LinearLayout
 * root and the DeepLinkTextView restriction_text. Callers inflate through either overload, both of
 * which end in bind, or call bind on an existing view. bind throws a NullPointerException naming
 * the id when the text view cannot be found under the root.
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

public final class RestrictionSingleRestrictionCarouselFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionSingleRestrictionCarouselFragmentBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionSingleRestrictionCarouselFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionSingleRestrictionCarouselFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; addView below does it, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.restriction_single_restriction_carousel_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionSingleRestrictionCarouselFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.restriction_text;
      // Returns null when no view with this id exists below rootView, which triggers the break.
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new RestrictionSingleRestrictionCarouselFragmentBinding((LinearLayout) rootView,
          restrictionText);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
