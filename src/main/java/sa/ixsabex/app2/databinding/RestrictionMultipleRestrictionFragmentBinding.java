/*
 * Binds the restriction_multiple_restriction_fragment layout: three DeepLinkTextViews and a
 * ListView under a LinearLayout root. inflate produces the view tree and calls bind, which
 * resolves the four children in a fixed order. The holder is built only if all four are found. The
 * first absent ID becomes the NullPointerException message.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class RestrictionMultipleRestrictionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView description;

  @NonNull
  public final DeepLinkTextView descriptionLabel;

  /**
   * Only the ListView itself is held; anything placed inside it is outside this binding.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionMultipleRestrictionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DeepLinkTextView description, @NonNull DeepLinkTextView descriptionLabel,
      @NonNull ListView list, @NonNull DeepLinkTextView restrictionText) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.list = list;
    this.restrictionText = restrictionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestrictionMultipleRestrictionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionMultipleRestrictionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned, then attaches manually; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.restriction_multiple_restriction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionMultipleRestrictionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the first missing view and later
    // lookups are skipped.
    missingId: {
      id = R.id.description;
      DeepLinkTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_label;
      DeepLinkTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // This is the app's own R.id.list, since R is imported from the app package rather than from
      // android.
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.restriction_text;
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new RestrictionMultipleRestrictionFragmentBinding((LinearLayout) rootView, description,
          descriptionLabel, list, restrictionText);
    }
    // Example: a layout with description and description_label but no list breaks at the third
    // check and reports list's resource name; restriction_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
