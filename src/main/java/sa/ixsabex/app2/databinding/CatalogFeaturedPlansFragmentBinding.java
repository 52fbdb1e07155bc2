/*
 * Binds the catalog_featured_plans_fragment layout: a LinearLayout root holding another
 * LinearLayout named listview and a FrameLayout container. inflate creates the tree and defers to
 * bind. bind fetches both children by ID and either returns the holder or throws with the missing
 * view's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CatalogFeaturedPlansFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listview;

  @NonNull
  public final FrameLayout restrictionFragmentContainer;

  private CatalogFeaturedPlansFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listview, @NonNull FrameLayout restrictionFragmentContainer) {
    this.rootView = rootView;
    this.listview = listview;
    this.restrictionFragmentContainer = restrictionFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFeaturedPlansFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFeaturedPlansFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it by hand
    // after inflation.
    View root = inflater.inflate(R.layout.catalog_featured_plans_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFeaturedPlansFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // listview is looked up as a LinearLayout despite its name, so the layout must declare a
      // LinearLayout at that ID or the assignment fails with ClassCastException.
      id = R.id.listview;
      LinearLayout listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.restriction_fragment_container;
      FrameLayout restrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionFragmentContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast needs a LinearLayout and throws
      // otherwise.
      return new CatalogFeaturedPlansFragmentBinding((LinearLayout) rootView, listview,
          restrictionFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
