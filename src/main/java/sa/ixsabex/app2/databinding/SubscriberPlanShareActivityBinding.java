/*
 * Binds the subscriber_plan_share_activity layout: a RelativeLayout root with an apply button, a
 * body and a button bar that are both LinearLayouts, and an operation label. inflate builds the
 * tree and hands it to bind. bind resolves the four children by ID in a fixed order and throws on
 * the first one absent, naming it. Otherwise it keeps all four plus the root in final fields.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class SubscriberPlanShareActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView operationLabel;

  private SubscriberPlanShareActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout body, @NonNull LinearLayout buttonBar,
      @NonNull TextView operationLabel) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.body = body;
    this.buttonBar = buttonBar;
    this.operationLabel = operationLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriberPlanShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberPlanShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A given parent only provides layout parameters, and
    // attachToParent then adds the view, which requires a non-null parent.
    View root = inflater.inflate(R.layout.subscriber_plan_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberPlanShareActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it still holds the ID that failed. For
    // example, if body is missing, applyButton is found first and the break leaves id at
    // R.id.body.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.operation_label;
      TextView operationLabel = ViewBindings.findChildViewById(rootView, id);
      if (operationLabel == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, matching getRoot's return type, or the
      // cast throws ClassCastException.
      return new SubscriberPlanShareActivityBinding((RelativeLayout) rootView, applyButton, body,
          buttonBar, operationLabel);
    }
    // getResourceName gives the full package:type/entry name of the missing view, so the exception
    // message identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
