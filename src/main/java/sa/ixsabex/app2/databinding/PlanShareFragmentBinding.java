/*
 * Turns the plan_share_fragment layout into an object that holds its LinearLayout root and typed
 * references to four descendant views. Both inflate overloads create the tree and pass it to bind,
 * and bind can also wrap a tree inflated elsewhere. bind either finds every required view by id or
 * throws, so a constructed instance never holds a null view.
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

import com.brametor.android.core.ui.views.ExpandedListView;

import sa.ixsabex.app2.R;

public final class PlanShareFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ExpandedListView bundlePlanList;

  @NonNull
  public final TextView bundlePlanListTitle;

  @NonNull
  public final TextView operationLabel;

  private PlanShareFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
      @NonNull ExpandedListView bundlePlanList, @NonNull TextView bundlePlanListTitle,
      @NonNull TextView operationLabel) {
    this.rootView = rootView;
    this.body = body;
    this.bundlePlanList = bundlePlanList;
    this.bundlePlanListTitle = bundlePlanListTitle;
    this.operationLabel = operationLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root instead of the parent,
    // which bind needs, while the parent still supplies layout params. Attaching is then done by
    // hand, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.plan_share_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means that after any break it names the view that was not
    // found, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bundle_plan_list;
      ExpandedListView bundlePlanList = ViewBindings.findChildViewById(rootView, id);
      if (bundlePlanList == null) {
        break missingId;
      }

      id = R.id.bundle_plan_list_title;
      TextView bundlePlanListTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundlePlanListTitle == null) {
        break missingId;
      }

      id = R.id.operation_label;
      TextView operationLabel = ViewBindings.findChildViewById(rootView, id);
      if (operationLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new PlanShareFragmentBinding((LinearLayout) rootView, body, bundlePlanList,
          bundlePlanListTitle, operationLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
