/*
 * Binds a price-list item whose RelativeLayout root doubles as the item container, holding a table
 * of transaction details plus five text fields. The inflate overloads load the layout and call
 * bind. bind resolves each text view and the table by ID in order and constructs the binding only
 * when all six are found. Otherwise it throws a NullPointerException naming the first missing ID.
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

public final class PlanPricelistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as rootView, since both come from the same cast in bind.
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

  private PlanPricelistItemBinding(@NonNull RelativeLayout rootView,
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
  public static PlanPricelistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent there are no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanPricelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment happens separately below, so the returned
    // root stays the item view that bind needs.
    View root = inflater.inflate(R.layout.plan_pricelist_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanPricelistItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The cast comes first and sets no id. If the root is not a RelativeLayout, a
      // ClassCastException is raised before any child lookup.
      RelativeLayout dashPlanItemContainer = (RelativeLayout) rootView;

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

      // A TableLayout is expected under this ID. A view of another type makes the assignment fail
      // with ClassCastException rather than the missing-view exception.
      id = R.id.transactions_details;
      TableLayout transactionsDetails = ViewBindings.findChildViewById(rootView, id);
      if (transactionsDetails == null) {
        break missingId;
      }

      return new PlanPricelistItemBinding((RelativeLayout) rootView, dashPlanItemContainer,
          dashPlanName, dashPlanPrice, detailTitle, timestamp, transactionSource,
          transactionsDetails);
    }
    // Reached only by a break, with id left at the lookup that returned null. For example, it is
    // R.id.timestamp when the first three children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
