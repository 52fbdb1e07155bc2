/*
 * Binds the app_list_item layout, exposing a usage TextView, a ProgressBar, two label TextViews
 * and an ImageView under a RelativeLayout root. inflate loads the layout, adds it to a parent when
 * asked, and passes the root to bind. bind finds the five children by ID and either builds the
 * binding with all of them or throws a NullPointerException naming the first ID it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AppListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appUsage;

  @NonNull
  public final ProgressBar dashBar;

  @NonNull
  public final TextView dashLabel;

  @NonNull
  public final TextView dashLabelTag;

  @NonNull
  public final ImageView dashPlanIcon;

  /**
   * Private, so a binding exists only after bind has found all five views.
   */
  private AppListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView appUsage,
      @NonNull ProgressBar dashBar, @NonNull TextView dashLabel, @NonNull TextView dashLabelTag,
      @NonNull ImageView dashPlanIcon) {
    this.rootView = rootView;
    this.appUsage = appUsage;
    this.dashBar = dashBar;
    this.dashLabel = dashLabel;
    this.dashLabelTag = dashLabelTag;
    this.dashPlanIcon = dashPlanIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by addView only when asked, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Five lookups run in field order. If dash_label and dash_plan_icon are both absent,
    // dash_label is checked first and is the one named.
    missingId: {
      id = R.id.app_usage;
      TextView appUsage = ViewBindings.findChildViewById(rootView, id);
      if (appUsage == null) {
        break missingId;
      }

      id = R.id.dash_bar;
      // Assigning the lookup to ProgressBar casts it, so a view with this ID of another class
      // throws ClassCastException.
      ProgressBar dashBar = ViewBindings.findChildViewById(rootView, id);
      if (dashBar == null) {
        break missingId;
      }

      id = R.id.dash_label;
      TextView dashLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashLabel == null) {
        break missingId;
      }

      id = R.id.dash_label_tag;
      TextView dashLabelTag = ViewBindings.findChildViewById(rootView, id);
      if (dashLabelTag == null) {
        break missingId;
      }

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout for this cast to succeed.
      return new AppListItemBinding((RelativeLayout) rootView, appUsage, dashBar, dashLabel,
          dashLabelTag, dashPlanIcon);
    }
    // id holds the ID whose lookup failed, and getResourceName returns it as package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
