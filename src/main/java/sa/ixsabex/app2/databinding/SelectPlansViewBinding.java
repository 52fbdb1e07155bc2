/*
 * Binds the select_plans_view layout: a LinearLayout root containing a TextView select_plans_empty
 * and a ListView select_plans_list. The inflate overloads build the tree and call bind. bind
 * resolves both children in order and returns a binding, or throws a NullPointerException naming
 * the first one it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class SelectPlansViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectPlansEmpty;

  @NonNull
  public final ListView selectPlansList;

  private SelectPlansViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectPlansEmpty, @NonNull ListView selectPlansList) {
    this.rootView = rootView;
    this.selectPlansEmpty = selectPlansEmpty;
    this.selectPlansList = selectPlansList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPlansViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPlansViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; when attachToParent is true, addView attaches
    // the root and parent must not be null.
    View root = inflater.inflate(R.layout.select_plans_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPlansViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The empty-state text is checked first. If it is missing the list is never looked up and
      // the message names select_plans_empty; if only the list is missing, id has moved on and
      // names select_plans_list.
      id = R.id.select_plans_empty;
      TextView selectPlansEmpty = ViewBindings.findChildViewById(rootView, id);
      if (selectPlansEmpty == null) {
        break missingId;
      }

      id = R.id.select_plans_list;
      ListView selectPlansList = ViewBindings.findChildViewById(rootView, id);
      if (selectPlansList == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new SelectPlansViewBinding((LinearLayout) rootView, selectPlansEmpty, selectPlansList);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
