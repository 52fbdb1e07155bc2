/*
 * Binds the plan-share screen layout: a RelativeLayout root holding a warning header view, a frame
 * container and a button bar with an apply button. inflate loads the layout and hands the root to
 * bind. bind resolves four children by ID in order and builds the binding only when all of them
 * exist. Otherwise it throws a NullPointerException with the first missing ID's name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class PlanShareActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout buttonBar;

  /**
   * The binding holds only this frame container, not anything placed inside it.
   */
  @NonNull
  public final FrameLayout planShareFragment;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  private PlanShareActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button applyButton,
      @NonNull LinearLayout buttonBar, @NonNull FrameLayout planShareFragment,
      @NonNull WarningHeaderView suspensionWarnningView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttonBar = buttonBar;
    this.planShareFragment = planShareFragment;
    this.suspensionWarnningView = suspensionWarnningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params derived from the parent
    // while still returning the root itself.
    View root = inflater.inflate(R.layout.plan_share_activity, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // id tracks the current lookup. For example, a missing plan_share_fragment is reported by that
    // name even though apply_button and button_bar were found.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.plan_share_fragment;
      FrameLayout planShareFragment = ViewBindings.findChildViewById(rootView, id);
      if (planShareFragment == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed; a different root type
      // throws ClassCastException here.
      return new PlanShareActivityBinding((RelativeLayout) rootView, applyButton, buttonBar,
          planShareFragment, suspensionWarnningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
