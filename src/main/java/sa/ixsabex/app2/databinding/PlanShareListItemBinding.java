/*
 * Wraps the plan_share_list_item layout, whose root is a TableRow, and exposes six typed
 * descendant views: three TextViews, two ImageViews and a ToggleButton. inflate builds the row and
 * delegates to bind. bind checks the six ids in a fixed order and constructs the binding only when
 * all of them resolve; otherwise it throws, naming the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanShareListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView assignableSubscribersList;

  @NonNull
  public final TextView planShareLimit;

  @NonNull
  public final ImageView planShareListItemIcon;

  @NonNull
  public final ToggleButton planShareOnOffButton;

  @NonNull
  public final TextView planShareSubscriberTextview;

  @NonNull
  public final ImageView rightArrow;

  private PlanShareListItemBinding(@NonNull TableRow rootView,
      @NonNull TextView assignableSubscribersList, @NonNull TextView planShareLimit,
      @NonNull ImageView planShareListItemIcon, @NonNull ToggleButton planShareOnOffButton,
      @NonNull TextView planShareSubscriberTextview, @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.assignableSubscribersList = assignableSubscribersList;
    this.planShareLimit = planShareLimit;
    this.planShareListItemIcon = planShareListItemIcon;
    this.planShareOnOffButton = planShareOnOffButton;
    this.planShareSubscriberTextview = planShareSubscriberTextview;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the row stays detached and its root layout
    // params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the row itself. When
    // attachToParent is true, the row is added to parent afterwards, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.plan_share_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assignable_subscribers_list;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing under it carries the id.
      TextView assignableSubscribersList = ViewBindings.findChildViewById(rootView, id);
      if (assignableSubscribersList == null) {
        break missingId;
      }

      id = R.id.plan_share_limit;
      TextView planShareLimit = ViewBindings.findChildViewById(rootView, id);
      if (planShareLimit == null) {
        break missingId;
      }

      id = R.id.plan_share_list_item_icon;
      ImageView planShareListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (planShareListItemIcon == null) {
        break missingId;
      }

      id = R.id.plan_share_on_off_button;
      ToggleButton planShareOnOffButton = ViewBindings.findChildViewById(rootView, id);
      if (planShareOnOffButton == null) {
        break missingId;
      }

      id = R.id.plan_share_subscriber_textview;
      TextView planShareSubscriberTextview = ViewBindings.findChildViewById(rootView, id);
      if (planShareSubscriberTextview == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded; the cast to TableRow throws
      // ClassCastException if bind was given a root of another type.
      return new PlanShareListItemBinding((TableRow) rootView, assignableSubscribersList,
          planShareLimit, planShareListItemIcon, planShareOnOffButton, planShareSubscriberTextview,
          rightArrow);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message, and
    // the NullPointerException signals that the layout lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
