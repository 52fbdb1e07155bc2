/*
 * Binds the swipey_tabbed_activity layout: a LinearLayout root holding a description TextView, a
 * TabLayout and a ViewPager. Both inflate overloads create the tree and hand it to bind. bind
 * finds the three children by ID in order and throws on the first one missing, naming its
 * resource. Otherwise it returns a binding whose final fields give direct access to each view and
 * to the root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sa.ixsabex.app2.R;

public final class SwipeyTabbedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listDescription;

  @NonNull
  public final TabLayout swipeytabs;

  @NonNull
  public final ViewPager viewpager;

  private SwipeyTabbedActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listDescription, @NonNull TabLayout swipeytabs,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.listDescription = listDescription;
    this.swipeytabs = swipeytabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeyTabbedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeyTabbedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A given parent only provides layout parameters, and attaching
    // happens on the next line, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.swipey_tabbed_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeyTabbedActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the view that was not found. For
    // example, if only the ViewPager is absent, the first two lookups pass and id ends at
    // R.id.viewpager.
    missingId: {
      id = R.id.list_description;
      TextView listDescription = ViewBindings.findChildViewById(rootView, id);
      if (listDescription == null) {
        break missingId;
      }

      id = R.id.swipeytabs;
      TabLayout swipeytabs = ViewBindings.findChildViewById(rootView, id);
      if (swipeytabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new SwipeyTabbedActivityBinding((LinearLayout) rootView, listDescription, swipeytabs,
          viewpager);
    }
    // Only a break reaches here. The numeric ID is converted to its resource name so the exception
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
