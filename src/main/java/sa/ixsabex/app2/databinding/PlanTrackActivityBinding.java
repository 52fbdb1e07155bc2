/*
 * Binds the plan_track_activity layout, keeping the LinearLayout root, a WarningHeaderView and a
 * FrameLayout named trackContainer. inflate builds the tree and hands it to bind. bind finds both
 * children by id, in that order, and throws naming the first missing one, so it never returns a
 * partial binding.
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

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class PlanTrackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final FrameLayout trackContainer;

  private PlanTrackActivityBinding(@NonNull LinearLayout rootView,
      @NonNull WarningHeaderView suspensionWarnningView, @NonNull FrameLayout trackContainer) {
    this.rootView = rootView;
    this.suspensionWarnningView = suspensionWarnningView;
    this.trackContainer = trackContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanTrackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanTrackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself for bind; the manual addView then attaches it
    // when asked, which fails if parent is null.
    View root = inflater.inflate(R.layout.plan_track_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanTrackActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned before the search so the error path below can report which view was
      // missing.
      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      id = R.id.track_container;
      FrameLayout trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top view is a LinearLayout.
      return new PlanTrackActivityBinding((LinearLayout) rootView, suspensionWarnningView,
          trackContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
