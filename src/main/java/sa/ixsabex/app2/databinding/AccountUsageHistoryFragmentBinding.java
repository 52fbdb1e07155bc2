/*
 * Wraps the account_usage_history_fragment layout, a RelativeLayout root holding a list view and a
 * SwipeRefreshLayout, in one object with a field per view. inflate loads the layout and calls
 * bind, which confirms both children exist before the private constructor stores them, so both
 * fields are non-null on any instance.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountUsageHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView planList;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private AccountUsageHistoryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView planList, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.planList = planList;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountUsageHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountUsageHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params; attaching happens separately via addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.account_usage_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountUsageHistoryFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // plan_list is checked before swiperefresh, so a layout lacking both reports plan_list.
    missingId: {
      id = R.id.plan_list;
      ListView planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Casting assumes the root is a RelativeLayout; a different root type throws
      // ClassCastException.
      return new AccountUsageHistoryFragmentBinding((RelativeLayout) rootView, planList,
          swiperefresh);
    }
    // Runs only after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
