/*
 * Holds typed references to the home_bottombar layout: its LinearLayout root, a
 * BottomNavigationView and an ImageView with ID bottombar_topshadow. The inflate methods inflate
 * the layout and pass the result to bind. bind resolves both children by ID, casts the root to
 * LinearLayout and returns the holder, throwing when a child is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import sa.ixsabex.app2.R;

public final class HomeBottombarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final ImageView bottombarTopshadow;

  private HomeBottombarBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomBar, @NonNull ImageView bottombarTopshadow) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottombarTopshadow = bottombarTopshadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottombarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_bottombar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBottombarBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding exactly the
    // ID that failed. bottomBar is checked first, so it is the one reported if both are missing.
    missingId: {
      id = R.id.bottomBar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottombar_topshadow;
      ImageView bottombarTopshadow = ViewBindings.findChildViewById(rootView, id);
      if (bottombarTopshadow == null) {
        break missingId;
      }

      return new HomeBottombarBinding((LinearLayout) rootView, bottomBar, bottombarTopshadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
