/*
 * Holds direct references to the nine child views of a FrameLayout-rooted layout: an image button,
 * a RecyclerView, four text views, a FrameLayout and two LinearLayouts. inflate builds the view
 * tree and passes it to bind. bind finds each view by id in a fixed order and, once all are found,
 * stores them in final public fields, so callers skip repeated lookups.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutTotalBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot from the ViewBinding interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton ibOpen;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final AppCompatTextView tvBadge;

  @NonNull
  public final AppCompatTextView tvTotalAmount;

  @NonNull
  public final AppCompatTextView tvTotalCurrency;

  @NonNull
  public final AppCompatTextView tvTotalDetailsHeader;

  @NonNull
  public final FrameLayout vBadge;

  @NonNull
  public final LinearLayout vgTotalDetails;

  @NonNull
  public final LinearLayout vgTotalLine;

  private LayoutTotalBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageButton ibOpen,
      @NonNull RecyclerView rvCart, @NonNull AppCompatTextView tvBadge,
      @NonNull AppCompatTextView tvTotalAmount, @NonNull AppCompatTextView tvTotalCurrency,
      @NonNull AppCompatTextView tvTotalDetailsHeader, @NonNull FrameLayout vBadge,
      @NonNull LinearLayout vgTotalDetails, @NonNull LinearLayout vgTotalLine) {
    this.rootView = rootView;
    this.ibOpen = ibOpen;
    this.rvCart = rvCart;
    this.tvBadge = tvBadge;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalCurrency = tvTotalCurrency;
    this.tvTotalDetailsHeader = tvTotalDetailsHeader;
    this.vBadge = vBadge;
    this.vgTotalDetails = vgTotalDetails;
    this.vgTotalLine = vgTotalLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the new view stays detached and its root layout
    // attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching; the parent only helps build layout parameters,
    // and addView attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTotalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if tv_badge is absent, ib_open and rv_cart are
    // found, id is left at R.id.tv_badge, and control jumps past the return to the throw.
    missingId: {
      id = R.id.ib_open;
      // findChildViewById searches rootView's descendants and returns null for an absent id; the
      // assignment casts to AppCompatImageButton, so a view of another class with this id would
      // throw ClassCastException.
      AppCompatImageButton ibOpen = ViewBindings.findChildViewById(rootView, id);
      if (ibOpen == null) {
        break missingId;
      }

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      AppCompatTextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      AppCompatTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_currency;
      AppCompatTextView tvTotalCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCurrency == null) {
        break missingId;
      }

      id = R.id.tv_total_details_header;
      AppCompatTextView tvTotalDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDetailsHeader == null) {
        break missingId;
      }

      id = R.id.v_badge;
      FrameLayout vBadge = ViewBindings.findChildViewById(rootView, id);
      if (vBadge == null) {
        break missingId;
      }

      id = R.id.vg_total_details;
      LinearLayout vgTotalDetails = ViewBindings.findChildViewById(rootView, id);
      if (vgTotalDetails == null) {
        break missingId;
      }

      id = R.id.vg_total_line;
      LinearLayout vgTotalLine = ViewBindings.findChildViewById(rootView, id);
      if (vgTotalLine == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast requires the layout's root to be a
      // FrameLayout.
      return new LayoutTotalBinding((FrameLayout) rootView, ibOpen, rvCart, tvBadge, tvTotalAmount,
          tvTotalCurrency, tvTotalDetailsHeader, vBadge, vgTotalDetails, vgTotalLine);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
