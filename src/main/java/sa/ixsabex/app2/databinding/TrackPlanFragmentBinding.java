package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>track_plan_fragment.xml</code>
 */
public final class TrackPlanFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView loadingPlaceholderView;

  @NonNull
  public final ListView plansList;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private TrackPlanFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView loadingPlaceholderView, @NonNull ListView plansList,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.loadingPlaceholderView = loadingPlaceholderView;
    this.plansList = plansList;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TrackPlanFragmentBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TrackPlanFragmentBinding}.
   */
  @NonNull
  public static TrackPlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TrackPlanFragmentBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TrackPlanFragmentBinding}.
   */
  @NonNull
  public static TrackPlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached so the root gets layout params from parent. Attaching is separate and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.track_plan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TrackPlanFragmentBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TrackPlanFragmentBinding}.
   */
  @NonNull
  public static TrackPlanFragmentBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. After a break it still holds the ID that failed.
    int id;
    missingId: {
      // The three lookups run in this order and stop at the first miss, so only the first absent
      // view is reported. Each lookup searches the children's subtrees in child order, and the
      // first match wins.
      id = R.id.loading_placeholder_view;
      LottieAnimationView loadingPlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlaceholderView == null) {
        break missingId;
      }

      id = R.id.plans_list;
      ListView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a LinearLayout or this
      // throws ClassCastException.
      return new TrackPlanFragmentBinding((LinearLayout) rootView, loadingPlaceholderView, plansList,
          swiperefresh);
    }
    // Turns the numeric ID into its resource name so the error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
