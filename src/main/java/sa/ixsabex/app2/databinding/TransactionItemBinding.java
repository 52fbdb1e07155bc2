/*
 * Binds the transaction item layout and exposes its views as final fields. The layout is a
 * RelativeLayout root with five TextViews and a TableLayout. The inflate overloads create the view
 * tree and pass its root to bind. Bind looks up the six children by id in a fixed order and
 * constructs the binding only when all of them are present. The root is held twice, as rootView
 * behind getRoot and as the public dashPlanItemContainer, because the container is the root view
 * itself.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class TransactionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same view object as rootView; bind assigns it from the cast root, not from an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout dashPlanItemContainer;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final TextView dashPlanPrice;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView transactionSource;

  @NonNull
  public final TableLayout transactionsDetails;

  private TransactionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dashPlanItemContainer, @NonNull TextView dashPlanName,
      @NonNull TextView dashPlanPrice, @NonNull TextView detailTitle, @NonNull TextView timestamp,
      @NonNull TextView transactionSource, @NonNull TableLayout transactionsDetails) {
    this.rootView = rootView;
    this.dashPlanItemContainer = dashPlanItemContainer;
    this.dashPlanName = dashPlanName;
    this.dashPlanPrice = dashPlanPrice;
    this.detailTitle = detailTitle;
    this.timestamp = timestamp;
    this.transactionSource = transactionSource;
    this.transactionsDetails = transactionsDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater here; attaching happens via
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup or null check; a root that is not
      // a RelativeLayout fails here with ClassCastException before any child is searched.
      RelativeLayout dashPlanItemContainer = (RelativeLayout) rootView;

      // Each lookup sets id before searching, so after a break id still names the child that was
      // not found; for example, with timestamp missing, id is R.id.timestamp and
      // transaction_source and transactions_details are never looked up.
      id = R.id.dash_plan_name;
      TextView dashPlanName = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanName == null) {
        break missingId;
      }

      id = R.id.dash_plan_price;
      TextView dashPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanPrice == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.transaction_source;
      TextView transactionSource = ViewBindings.findChildViewById(rootView, id);
      if (transactionSource == null) {
        break missingId;
      }

      id = R.id.transactions_details;
      TableLayout transactionsDetails = ViewBindings.findChildViewById(rootView, id);
      if (transactionsDetails == null) {
        break missingId;
      }

      return new TransactionItemBinding((RelativeLayout) rootView, dashPlanItemContainer,
          dashPlanName, dashPlanPrice, detailTitle, timestamp, transactionSource,
          transactionsDetails);
    }
    // Putting the missing id's resource name in the NullPointerException makes a layout without a
    // required child fail at bind time, not later when a field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
