/*
 * Binds the plan_share_seekbar layout: a LinearLayout root holding two TextViews and a SeekBar,
 * reached through public final fields. inflate creates the tree from the layout and passes the
 * root to bind. bind resolves the three ids in order and throws on the first one absent, so any
 * instance it returns is fully populated.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanShareSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView planShareSeekbarAssignedPercent;

  @NonNull
  public final SeekBar planShareSeekbarSeekbar;

  @NonNull
  public final TextView planShareSeekbarSubscriberName;

  private PlanShareSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView planShareSeekbarAssignedPercent,
      @NonNull SeekBar planShareSeekbarSeekbar,
      @NonNull TextView planShareSeekbarSubscriberName) {
    this.rootView = rootView;
    this.planShareSeekbarAssignedPercent = planShareSeekbarAssignedPercent;
    this.planShareSeekbarSeekbar = planShareSeekbarSeekbar;
    this.planShareSeekbarSubscriberName = planShareSeekbarSubscriberName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value. Attaching afterwards with
    // addView gives the same end result as inflating attached, but needs parent to be non-null.
    View root = inflater.inflate(R.layout.plan_share_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the missing view's id.
    missingId: {
      id = R.id.plan_share_seekbar_assigned_percent;
      TextView planShareSeekbarAssignedPercent = ViewBindings.findChildViewById(rootView, id);
      if (planShareSeekbarAssignedPercent == null) {
        break missingId;
      }

      id = R.id.plan_share_seekbar_seekbar;
      SeekBar planShareSeekbarSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (planShareSeekbarSeekbar == null) {
        break missingId;
      }

      id = R.id.plan_share_seekbar_subscriber_name;
      TextView planShareSeekbarSubscriberName = ViewBindings.findChildViewById(rootView, id);
      if (planShareSeekbarSubscriberName == null) {
        break missingId;
      }

      return new PlanShareSeekbarBinding((LinearLayout) rootView, planShareSeekbarAssignedPercent,
          planShareSeekbarSeekbar, planShareSeekbarSubscriberName);
    }
    // Only reached through a break; resolves the failing id to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
