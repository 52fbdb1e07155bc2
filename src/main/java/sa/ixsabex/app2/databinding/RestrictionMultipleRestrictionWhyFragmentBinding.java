/*
 * Gives typed access to the restriction_multiple_restriction_why_fragment layout: a LinearLayout
 * root and one DeepLinkTextView with id restriction_text. Both inflate overloads build the view
 * tree and hand it to bind. bind can also be used alone on a view inflated elsewhere; it looks up
 * the child, fails fast if the child is absent, and wraps root and child in a new instance.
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

public final class RestrictionMultipleRestrictionWhyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView restrictionText;

  private RestrictionMultipleRestrictionWhyFragmentBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionMultipleRestrictionWhyFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionMultipleRestrictionWhyFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout parameters are built for it. Attaching is done
    // separately by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.restriction_multiple_restriction_why_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionMultipleRestrictionWhyFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.restriction_text;
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new RestrictionMultipleRestrictionWhyFragmentBinding((LinearLayout) rootView,
          restrictionText);
    }
    // Reached only after the lookup failed. id still holds R.id.restriction_text, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
