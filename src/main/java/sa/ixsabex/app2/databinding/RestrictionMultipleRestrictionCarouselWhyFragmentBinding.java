/*
 * Binds the restriction_multiple_restriction_carousel_why_fragment layout, whose single required
 * child is a DeepLinkTextView inside a LinearLayout root. inflate builds the tree and hands it to
 * bind. bind looks the child up by ID and either builds the holder or throws naming the ID.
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

public final class RestrictionMultipleRestrictionCarouselWhyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ID restriction_text is also looked up by the other restriction bindings. Each holder
   * searches only inside its own root, so the shared ID does not mix their views.
   */
  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionMultipleRestrictionCarouselWhyFragmentBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionMultipleRestrictionCarouselWhyFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionMultipleRestrictionCarouselWhyFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the LinearLayout root is returned, then adds it to the parent when
    // asked; that requires a non-null parent.
    View root = inflater.inflate(R.layout.restriction_multiple_restriction_carousel_why_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionMultipleRestrictionCarouselWhyFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.restriction_text;
      // The lookup result is cast to DeepLinkTextView. A view with this ID of another class throws
      // ClassCastException at this assignment.
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new RestrictionMultipleRestrictionCarouselWhyFragmentBinding((LinearLayout) rootView,
          restrictionText);
    }
    // Only restriction_text can be missing here, so the message always names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
