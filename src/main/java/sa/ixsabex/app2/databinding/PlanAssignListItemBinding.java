/*
 * Binds the plan_assign_list_item layout, a TableRow holding a radio button and a text view, to
 * typed references. Both inflate overloads route through bind. bind looks up each child by id in
 * declared order and returns the holder only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanAssignListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final RadioButton planShareSubscriberRadiobutton;

  @NonNull
  public final TextView planShareSubscriberTextview;

  private PlanAssignListItemBinding(@NonNull TableRow rootView,
      @NonNull RadioButton planShareSubscriberRadiobutton,
      @NonNull TextView planShareSubscriberTextview) {
    this.rootView = rootView;
    this.planShareSubscriberRadiobutton = planShareSubscriberRadiobutton;
    this.planShareSubscriberTextview = planShareSubscriberTextview;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanAssignListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanAssignListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the TableRow receive layout params from
    // that parent. When attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.plan_assign_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanAssignListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the radio button is missing, the text view is never looked up and the message names the
    // radio button's id.
    missingId: {
      id = R.id.plan_share_subscriber_radiobutton;
      RadioButton planShareSubscriberRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (planShareSubscriberRadiobutton == null) {
        break missingId;
      }

      id = R.id.plan_share_subscriber_textview;
      TextView planShareSubscriberTextview = ViewBindings.findChildViewById(rootView, id);
      if (planShareSubscriberTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a TableRow.
      return new PlanAssignListItemBinding((TableRow) rootView, planShareSubscriberRadiobutton,
          planShareSubscriberTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
