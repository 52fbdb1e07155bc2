/*
 * Binds the confirm_purchase_view layout: a RelativeLayout root holding a ListView, two
 * LinearLayout separators and two TextViews. inflate creates the tree and gives its root to bind.
 * bind finds each of the five children by ID and stores them with the root in final fields. The
 * first child it cannot find ends the binding with an exception that names that ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmPurchaseViewBinding implements ViewBinding {
  /**
   * Layout root exposed through getRoot; bind's cast requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView oobePurchaseConfirmList;

  @NonNull
  public final LinearLayout oobePurchaseConfirmSep1;

  @NonNull
  public final LinearLayout oobePurchaseConfirmSep2;

  @NonNull
  public final TextView oobePurchaseConfirmSubtitle;

  @NonNull
  public final TextView oobePurchaseConfirmTotal;

  /**
   * Private; every argument comes from bind after a non-null check.
   */
  private ConfirmPurchaseViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView oobePurchaseConfirmList, @NonNull LinearLayout oobePurchaseConfirmSep1,
      @NonNull LinearLayout oobePurchaseConfirmSep2,
      @NonNull TextView oobePurchaseConfirmSubtitle, @NonNull TextView oobePurchaseConfirmTotal) {
    this.rootView = rootView;
    this.oobePurchaseConfirmList = oobePurchaseConfirmList;
    this.oobePurchaseConfirmSep1 = oobePurchaseConfirmSep1;
    this.oobePurchaseConfirmSep2 = oobePurchaseConfirmSep2;
    this.oobePurchaseConfirmSubtitle = oobePurchaseConfirmSubtitle;
    this.oobePurchaseConfirmTotal = oobePurchaseConfirmTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent; attaching,
    // if asked, is done by the addView below.
    View root = inflater.inflate(R.layout.confirm_purchase_view, parent, false);
    // A true attachToParent with a null parent fails at addView, so parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseViewBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so the error after the labelled block can name the view that
    // was absent.
    int id;
    missingId: {
      // The five lookups run in order; a missing sep2, for instance, leaves id at
      // R.id.oobe_purchase_confirm_sep2 and skips subtitle and total.
      id = R.id.oobe_purchase_confirm_list;
      ListView oobePurchaseConfirmList = ViewBindings.findChildViewById(rootView, id);
      if (oobePurchaseConfirmList == null) {
        break missingId;
      }

      id = R.id.oobe_purchase_confirm_sep1;
      LinearLayout oobePurchaseConfirmSep1 = ViewBindings.findChildViewById(rootView, id);
      if (oobePurchaseConfirmSep1 == null) {
        break missingId;
      }

      id = R.id.oobe_purchase_confirm_sep2;
      LinearLayout oobePurchaseConfirmSep2 = ViewBindings.findChildViewById(rootView, id);
      if (oobePurchaseConfirmSep2 == null) {
        break missingId;
      }

      id = R.id.oobe_purchase_confirm_subtitle;
      TextView oobePurchaseConfirmSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (oobePurchaseConfirmSubtitle == null) {
        break missingId;
      }

      id = R.id.oobe_purchase_confirm_total;
      TextView oobePurchaseConfirmTotal = ViewBindings.findChildViewById(rootView, id);
      if (oobePurchaseConfirmTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ConfirmPurchaseViewBinding((RelativeLayout) rootView, oobePurchaseConfirmList,
          oobePurchaseConfirmSep1, oobePurchaseConfirmSep2, oobePurchaseConfirmSubtitle,
          oobePurchaseConfirmTotal);
    }
    // Converts the numeric ID to its full resource name before throwing the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
