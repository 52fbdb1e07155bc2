/*
 * Binds the dialog_cancel_delayed_plan_package_finish_layout layout, exposing its LinearLayout
 * root, a button and a message text. The @NonNull and @Nullable marks are androidx annotations for
 * tools and are not checked at runtime. bind itself enforces presence by throwing when either
 * child is missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DialogCancelDelayedPlanPackageFinishLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView message;

  private DialogCancelDelayedPlanPackageFinishLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageFinishLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageFinishLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. addView below attaches when requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cancel_delayed_plan_package_finish_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageFinishLayoutBinding bind(@NonNull View rootView) {
    int id;
    // button is checked before message, so if both are missing the exception names button.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new DialogCancelDelayedPlanPackageFinishLayoutBinding((LinearLayout) rootView, button,
          message);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing message view
    // is reported by the message id's name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
