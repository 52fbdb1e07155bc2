/*
 * Binds the dialog_cancel_delayed_plan_package_layout layout: a LinearLayout root with a header,
 * two remaining-text views, and yes and no buttons. Both inflate overloads end in bind, which
 * resolves the five children in the order of their fields and fails fast on the first absent id. A
 * successful bind yields a holder whose references never change.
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

public final class DialogCancelDelayedPlanPackageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Paired with selectPlanRemain. Both are required text views, and neither is filled in by this
   * class.
   */
  @NonNull
  public final TextView currentPlanRemain;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView selectPlanRemain;

  @NonNull
  public final Button yesButton;

  private DialogCancelDelayedPlanPackageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentPlanRemain, @NonNull TextView header, @NonNull Button noButton,
      @NonNull TextView selectPlanRemain, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.currentPlanRemain = currentPlanRemain;
    this.header = header;
    this.noButton = noButton;
    this.selectPlanRemain = selectPlanRemain;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used for its layout params. Attaching happens
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cancel_delayed_plan_package_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelDelayedPlanPackageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run current_plan_remain, header, no_button, select_plan_remain, then yes_button. id
    // tracks the step so a break reports the right one.
    missingId: {
      id = R.id.current_plan_remain;
      TextView currentPlanRemain = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanRemain == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.select_plan_remain;
      TextView selectPlanRemain = ViewBindings.findChildViewById(rootView, id);
      if (selectPlanRemain == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogCancelDelayedPlanPackageLayoutBinding((LinearLayout) rootView,
          currentPlanRemain, header, noButton, selectPlanRemain, yesButton);
    }
    // For example, a layout lacking yes_button passes the first four checks, breaks with id set to
    // R.id.yes_button, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
