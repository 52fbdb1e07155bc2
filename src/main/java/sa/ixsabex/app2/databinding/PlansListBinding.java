/*
 * Binds the plans_list layout, holding the LinearLayout root, a TextView, a ListView and a
 * NonInterceptingSwipeRefreshLayout. inflate builds the tree and delegates to bind. bind resolves
 * the three ids in order and throws on the first missing one, so callers receive either a binding
 * with every view set or an exception.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.NonInterceptingSwipeRefreshLayout;

import sa.ixsabex.app2.R;

public final class PlansListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView plansEmpty;

  @NonNull
  public final ListView plansList;

  @NonNull
  public final NonInterceptingSwipeRefreshLayout swiperefresh;

  private PlansListBinding(@NonNull LinearLayout rootView, @NonNull TextView plansEmpty,
      @NonNull ListView plansList, @NonNull NonInterceptingSwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.plansEmpty = plansEmpty;
    this.plansList = plansList;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the optional attach
    // below then requires a non-null parent.
    View root = inflater.inflate(R.layout.plans_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlansListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plans_empty;
      TextView plansEmpty = ViewBindings.findChildViewById(rootView, id);
      if (plansEmpty == null) {
        break missingId;
      }

      id = R.id.plans_list;
      ListView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      // Checked last, so when several views are missing, this one is reported only if plans_empty
      // and plans_list were both found.
      id = R.id.swiperefresh;
      NonInterceptingSwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast throws ClassCastException for a root that is
      // not a LinearLayout.
      return new PlansListBinding((LinearLayout) rootView, plansEmpty, plansList, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
