/*
 * Gives typed access to the views of the detail_cp_list_item layout. inflate builds the tree and
 * hands it to bind, which looks up nine child views by id in a fixed order and passes them, with
 * the root, to the private constructor. Each field is final and set only there, so a binding never
 * holds a null view: any missing child ends bind with an exception. bind casts the root to
 * LinearLayout.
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

public final class DetailCpListItemBinding implements ViewBinding {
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
  public final ImageView sharedIcon;

  @NonNull
  public final UsageProgressBar usageProgress;

  @NonNull
  public final TextView usageProgressCaption;

  @NonNull
  public final LinearLayout usageProgressLayout;

  /**
   * Private, so a binding exists only after every lookup in bind has found its view.
   */
  private DetailCpListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dashLabel,
      @NonNull UsageProgressBar planCycleProgress, @NonNull TextView planCycleProgressCaption,
      @NonNull LinearLayout planCycleProgressLayout, @NonNull ImageView rightArrow,
      @NonNull ImageView sharedIcon, @NonNull UsageProgressBar usageProgress,
      @NonNull TextView usageProgressCaption, @NonNull LinearLayout usageProgressLayout) {
    this.rootView = rootView;
    this.dashLabel = dashLabel;
    this.planCycleProgress = planCycleProgress;
    this.planCycleProgressCaption = planCycleProgressCaption;
    this.planCycleProgressLayout = planCycleProgressLayout;
    this.rightArrow = rightArrow;
    this.sharedIcon = sharedIcon;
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
  public static DetailCpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static DetailCpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; a given parent still supplies layout params, and
    // any attaching happens in addView below.
    View root = inflater.inflate(R.layout.detail_cp_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCpListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, and a null result breaks straight to the throw. Lookups
    // therefore stop at the first missing view, and id names it. Example: if shared_icon is
    // absent, the first five views are found, id becomes R.id.shared_icon, and the message names
    // it; usage_progress and later ids are never looked up.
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

      id = R.id.shared_icon;
      ImageView sharedIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedIcon == null) {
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

      // Reached only when all nine lookups succeed; the cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new DetailCpListItemBinding((LinearLayout) rootView, dashLabel, planCycleProgress,
          planCycleProgressCaption, planCycleProgressLayout, rightArrow, sharedIcon, usageProgress,
          usageProgressCaption, usageProgressLayout);
    }
    // getResourceName turns the id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
