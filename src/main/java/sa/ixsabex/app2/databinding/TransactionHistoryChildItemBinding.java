package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>transaction_history_child_item.xml</code>
 */
public final class TransactionHistoryChildItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView description;

  /**
   * row is the root TableRow itself. It and rootView hold the same object.
   */
  @NonNull
  public final TableRow row;

  @NonNull
  public final TextView unitPrice;

  private TransactionHistoryChildItemBinding(@NonNull TableRow rootView,
      @NonNull TextView description, @NonNull TableRow row, @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.description = description;
    this.row = row;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TransactionHistoryChildItemBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TransactionHistoryChildItemBinding}.
   */
  @NonNull
  public static TransactionHistoryChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TransactionHistoryChildItemBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TransactionHistoryChildItemBinding}.
   */
  @NonNull
  public static TransactionHistoryChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transaction_history_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TransactionHistoryChildItemBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TransactionHistoryChildItemBinding}.
   */
  @NonNull
  public static TransactionHistoryChildItemBinding bind(@NonNull View rootView) {
    // id keeps the ID of the latest lookup. After a break it names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root is cast between the two lookups. A root that is not a TableRow throws
      // ClassCastException here, not the missing-ID error, and id is not changed.
      TableRow row = (TableRow) rootView;

      // unit_price is checked after description. If both are absent, only description is reported.
      id = R.id.unit_price;
      TextView unitPrice = ViewBindings.findChildViewById(rootView, id);
      if (unitPrice == null) {
        break missingId;
      }

      return new TransactionHistoryChildItemBinding((TableRow) rootView, description, row,
          unitPrice);
    }
    // Converts the numeric ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
