/*
 * Gives typed access to the views of the recurring_addon_change_dialog layout: two Buttons, three
 * TextViews, an ImageView and an inner LinearLayout under a LinearLayout root. inflate builds the
 * layout and passes it to bind. bind looks each view up by ID in a fixed order and constructs the
 * holder only when all seven are found. The first missing ID ends binding with a
 * NullPointerException carrying that ID's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class RecurringAddonChangeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBack;

  @NonNull
  public final Button cancelConfirm;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final LinearLayout curfewButtonbar;

  @NonNull
  public final ImageView offerIcon;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final TextView offerPrice;

  /**
   * Private and called only from bind, after every view has been checked for null.
   */
  private RecurringAddonChangeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBack, @NonNull Button cancelConfirm, @NonNull TextView changeText,
      @NonNull LinearLayout curfewButtonbar, @NonNull ImageView offerIcon,
      @NonNull TextView offerName, @NonNull TextView offerPrice) {
    this.rootView = rootView;
    this.cancelBack = cancelBack;
    this.cancelConfirm = cancelConfirm;
    this.changeText = changeText;
    this.curfewButtonbar = curfewButtonbar;
    this.offerIcon = offerIcon;
    this.offerName = offerName;
    this.offerPrice = offerPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringAddonChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringAddonChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the dialog's root view, while passing
    // parent still lets its layout params apply. Attaching happens manually below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recurring_addon_change_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringAddonChangeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id at the first view that was
    // not found. Views after that one are not looked up at all.
    missingId: {
      id = R.id.cancel_back;
      // Only descendants of rootView are searched, so null means the ID is not in this hierarchy
      // below the root.
      Button cancelBack = ViewBindings.findChildViewById(rootView, id);
      if (cancelBack == null) {
        break missingId;
      }

      id = R.id.cancel_confirm;
      Button cancelConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cancelConfirm == null) {
        break missingId;
      }

      id = R.id.change_text;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.curfew_buttonbar;
      LinearLayout curfewButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (curfewButtonbar == null) {
        break missingId;
      }

      id = R.id.offer_icon;
      ImageView offerIcon = ViewBindings.findChildViewById(rootView, id);
      if (offerIcon == null) {
        break missingId;
      }

      id = R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException even
      // though all seven children matched.
      return new RecurringAddonChangeDialogBinding((LinearLayout) rootView, cancelBack,
          cancelConfirm, changeText, curfewButtonbar, offerIcon, offerName, offerPrice);
    }
    // Example: a layout lacking only offer_icon passes the first four lookups and breaks with id
    // equal to R.id.offer_icon, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
