/*
 * Binds the dash_list_base_plan_none_item layout, keeping its LinearLayout root as both rootView
 * and dashBasePlanNoneItemContainer, plus one description text. Either inflate overload builds the
 * view and delegates to bind. bind performs the single description lookup and returns the binding,
 * or throws with that id's name when the text is not there.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DashListBasePlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, not to a child found by id.
   */
  @NonNull
  public final LinearLayout dashBasePlanNoneItemContainer;

  @NonNull
  public final TextView description;

  private DashListBasePlanNoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashBasePlanNoneItemContainer, @NonNull TextView description) {
    this.rootView = rootView;
    this.dashBasePlanNoneItemContainer = dashBasePlanNoneItemContainer;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashListBasePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListBasePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root, not parent; the
    // manual addView afterwards needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dash_list_base_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListBasePlanNoneItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast first; a non-LinearLayout root stops here with ClassCastException before
      // any id search.
      LinearLayout dashBasePlanNoneItemContainer = (LinearLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new DashListBasePlanNoneItemBinding((LinearLayout) rootView,
          dashBasePlanNoneItemContainer, description);
    }
    // id is always R.id.description at this point, the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
