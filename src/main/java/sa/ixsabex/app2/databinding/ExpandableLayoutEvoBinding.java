/*
 * Binds the expandable_layout_evo resource, whose root is itself the scroll view. bind resolves
 * only the content container by id and reuses the root for both the root and expandableScrollview
 * fields, so those two references are the same object.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ExpandableLayoutEvoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout expandableContent;

  @NonNull
  public final ScrollView expandableScrollview;

  private ExpandableLayoutEvoBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout expandableContent, @NonNull ScrollView expandableScrollview) {
    this.rootView = rootView;
    this.expandableContent = expandableContent;
    this.expandableScrollview = expandableScrollview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableLayoutEvoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableLayoutEvoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.expandable_layout_evo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableLayoutEvoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.expandable_content;
      LinearLayout expandableContent = ViewBindings.findChildViewById(rootView, id);
      if (expandableContent == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, not rootView itself, so the scroll view is
      // taken by casting the root. A root that is not a ScrollView throws ClassCastException here.
      ScrollView expandableScrollview = (ScrollView) rootView;

      return new ExpandableLayoutEvoBinding((ScrollView) rootView, expandableContent,
          expandableScrollview);
    }
    // expandable_content is the only id ever tried, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
