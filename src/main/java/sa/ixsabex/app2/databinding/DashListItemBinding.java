/*
 * Gives typed access to the views of the dash_list_item layout. inflate builds the view tree and
 * passes it to bind, which looks up eight child views by id and hands them, with the root, to the
 * private constructor. Each field is final and set only there, so a binding always refers to one
 * fixed tree. A missing child stops construction with an exception, so no field is ever left null.
 * bind casts the root to LinearLayout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.UsageProgressBar;

import sa.ixsabex.app2.R;

public final class DashListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dashLabel;

  @NonNull
  public final UsageProgressBar planCycleProgress;

  @NonNull
  public final TextView planCycleProgressCaption;

  @NonNull
  public final LinearLayout planCycleProgressLayout;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final UsageProgressBar usageProgress;

  @NonNull
  public final TextView usageProgressCaption;

  @NonNull
  public final LinearLayout usageProgressLayout;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DashListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dashLabel,
      @NonNull UsageProgressBar planCycleProgress, @NonNull TextView planCycleProgressCaption,
      @NonNull LinearLayout planCycleProgressLayout, @NonNull ImageView rightArrow,
      @NonNull UsageProgressBar usageProgress, @NonNull TextView usageProgressCaption,
      @NonNull LinearLayout usageProgressLayout) {
    this.rootView = rootView;
    this.dashLabel = dashLabel;
    this.planCycleProgress = planCycleProgress;
    this.planCycleProgressCaption = planCycleProgressCaption;
    this.planCycleProgressLayout = planCycleProgressLayout;
    this.rightArrow = rightArrow;
    this.usageProgress = usageProgress;
    this.usageProgressCaption = usageProgressCaption;
    this.usageProgressLayout = usageProgressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static DashListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. A non-null parent still supplies
    // the root's layout params, and addView below does any attaching that was asked for.
    View root = inflater.inflate(R.layout.dash_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup; a null result breaks to the throw, so lookups
    // stop at the first missing view and id names it. Example: if plan_cycle_progress is absent,
    // dash_label is found, id becomes R.id.plan_cycle_progress, the break runs, and the message
    // names that id.
    missingId: {
      id = R.id.dash_label;
      TextView dashLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashLabel == null) {
        break missingId;
      }

      id = R.id.plan_cycle_progress;
      UsageProgressBar planCycleProgress = ViewBindings.findChildViewById(rootView, id);
      if (planCycleProgress == null) {
        break missingId;
      }

      id = R.id.plan_cycle_progress_caption;
      TextView planCycleProgressCaption = ViewBindings.findChildViewById(rootView, id);
      if (planCycleProgressCaption == null) {
        break missingId;
      }

      id = R.id.plan_cycle_progress_layout;
      LinearLayout planCycleProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (planCycleProgressLayout == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.usage_progress;
      UsageProgressBar usageProgress = ViewBindings.findChildViewById(rootView, id);
      if (usageProgress == null) {
        break missingId;
      }

      id = R.id.usage_progress_caption;
      TextView usageProgressCaption = ViewBindings.findChildViewById(rootView, id);
      if (usageProgressCaption == null) {
        break missingId;
      }

      id = R.id.usage_progress_layout;
      LinearLayout usageProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (usageProgressLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DashListItemBinding((LinearLayout) rootView, dashLabel, planCycleProgress,
          planCycleProgressCaption, planCycleProgressLayout, rightArrow, usageProgress,
          usageProgressCaption, usageProgressLayout);
    }
    // getResourceName gives the id's full name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
