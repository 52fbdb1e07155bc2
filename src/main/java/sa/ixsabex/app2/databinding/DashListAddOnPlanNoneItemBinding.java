/*
 * Binds the dash_list_add_on_plan_none_item layout: a LinearLayout root, also exposed as
 * dashPlanNoneItemContainer, and a description text found by id. inflate creates the view and
 * calls bind. bind looks up description and either builds the binding or throws
 * NullPointerException carrying that id's resource name.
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

public final class DashListAddOnPlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it by cast, so it can never be the missing view.
   */
  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  @NonNull
  public final TextView description;

  private DashListAddOnPlanNoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashPlanNoneItemContainer, @NonNull TextView description) {
    this.rootView = rootView;
    this.dashPlanNoneItemContainer = dashPlanNoneItemContainer;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashListAddOnPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListAddOnPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root, which bind casts; parent
    // then serves only for layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dash_list_add_on_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListAddOnPlanNoneItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException before
      // description is searched for.
      LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new DashListAddOnPlanNoneItemBinding((LinearLayout) rootView, dashPlanNoneItemContainer,
          description);
    }
    // There is only one lookup, so reaching this line always means description was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
