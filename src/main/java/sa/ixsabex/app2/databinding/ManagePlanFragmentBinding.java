/*
 * Binds a layout rooted in a RelativeLayout with three required children: a LinearLayout loading
 * container, a ListView and a SwipeRefreshLayout. inflate builds the view tree and hands it to
 * bind. bind looks each child up in turn and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ManagePlanFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingProgressBarContainer;

  @NonNull
  public final ListView plansList;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private ManagePlanFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loadingProgressBarContainer, @NonNull ListView plansList,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.loadingProgressBarContainer = loadingProgressBarContainer;
    this.plansList = plansList;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the inflated view and not parent;
    // parent still shapes the layout params, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.manage_plan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePlanFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and id is reassigned before each one, so if both plans_list and
    // swiperefresh are absent the break happens at plans_list and only that name is reported.
    missingId: {
      id = R.id.loading_progress_bar_container;
      LinearLayout loadingProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.plans_list;
      ListView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ManagePlanFragmentBinding((RelativeLayout) rootView, loadingProgressBarContainer,
          plansList, swiperefresh);
    }
    // getResourceName turns the int id into its package:type/entry name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
