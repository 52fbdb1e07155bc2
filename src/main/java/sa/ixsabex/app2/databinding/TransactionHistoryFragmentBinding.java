/*
 * Wraps the inflated transaction history layout so callers reach its children through typed fields
 * instead of repeated id lookups. The layout is a RelativeLayout root holding a ListView and a
 * LinearLayout. Either inflate overload inflates the layout and hands the resulting view to bind.
 * Bind resolves each child by id and builds the binding. Bind can also be called directly on a
 * view that was inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class TransactionHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView planList;

  @NonNull
  public final LinearLayout transactionTotalContainer;

  private TransactionHistoryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView planList, @NonNull LinearLayout transactionTotalContainer) {
    this.rootView = rootView;
    this.planList = planList;
    this.transactionTotalContainer = transactionTotalContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false still lets the parent supply layout
    // parameters for the root; attaching is done separately below, and when attachToParent is true
    // the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.transaction_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionHistoryFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Children are tried in a fixed order, so if both are absent the exception names plan_list,
      // the first one looked up.
      id = R.id.plan_list;
      ListView planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.transaction_total_container;
      LinearLayout transactionTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionTotalContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout and runs only after both children
      // were found.
      return new TransactionHistoryFragmentBinding((RelativeLayout) rootView, planList,
          transactionTotalContainer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
