/*
 * Binds a layout whose root is a LinearLayout holding one required ImageView separator, and
 * exposes both as final fields. Callers either inflate the layout, which passes the new view to
 * bind, or call bind on a view they already have. bind looks up the separator, then either wraps
 * the root or throws a NullPointerException naming the id it could not find.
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

public final class ManageListBasePlanItemWithShortDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final LinearLayout trackListBasePlanItemContainerWithShortDivider;

  private ManageListBasePlanItemWithShortDividerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView separator,
      @NonNull LinearLayout trackListBasePlanItemContainerWithShortDivider) {
    this.rootView = rootView;
    this.separator = separator;
    this.trackListBasePlanItemContainerWithShortDivider = trackListBasePlanItemContainerWithShortDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageListBasePlanItemWithShortDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageListBasePlanItemWithShortDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while the call
    // still returns the new view and not the parent; attaching is then done by hand, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.manage_list_base_plan_item_with_short_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageListBasePlanItemWithShortDividerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and leaves id holding the lookup that failed, so
    // the message below names that view.
    missingId: {
      id = R.id.separator;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id.
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The container field is the root view cast again, so it and getRoot return the same object
      // and no lookup is needed for it.
      LinearLayout trackListBasePlanItemContainerWithShortDivider = (LinearLayout) rootView;

      return new ManageListBasePlanItemWithShortDividerBinding((LinearLayout) rootView, separator,
          trackListBasePlanItemContainerWithShortDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
