/*
 * Binds manage_list_base_plan_item_with_divider, a LinearLayout root holding an ImageView
 * separator. The root itself doubles as trackListBasePlanItemContainerWithDivider, so that field
 * and getRoot return the same object. bind looks up only the separator by ID and throws
 * NullPointerException with its resource name if it is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ManageListBasePlanItemWithDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final LinearLayout trackListBasePlanItemContainerWithDivider;

  private ManageListBasePlanItemWithDividerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView separator,
      @NonNull LinearLayout trackListBasePlanItemContainerWithDivider) {
    this.rootView = rootView;
    this.separator = separator;
    this.trackListBasePlanItemContainerWithDivider = trackListBasePlanItemContainerWithDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageListBasePlanItemWithDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageListBasePlanItemWithDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attachment. addView attaches afterwards and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.manage_list_base_plan_item_with_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageListBasePlanItemWithDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The separator is the only child resolved by ID, so it is the only name the missing-ID
      // exception can report.
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // No lookup is done for this field because it is the root view itself. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout trackListBasePlanItemContainerWithDivider = (LinearLayout) rootView;

      return new ManageListBasePlanItemWithDividerBinding((LinearLayout) rootView, separator,
          trackListBasePlanItemContainerWithDivider);
    }
    // Reached only when the separator lookup breaks out. id still holds R.id.separator, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
