/*
 * Binds the views of a layout with a RelativeLayout root to fourteen typed fields: six
 * LinearLayouts and eight TextViews. Both inflate methods end in bind, which looks up each child
 * by id in a fixed order and builds the instance only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The private constructor sets the fields once,
 * and they never change.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class XferExternalSummaryFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layAccountNumber;

  @NonNull
  public final LinearLayout layAddress;

  @NonNull
  public final LinearLayout layBusinessName;

  @NonNull
  public final LinearLayout layFirstName;

  @NonNull
  public final LinearLayout layLastName;

  @NonNull
  public final LinearLayout layPIN;

  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBusinessName;

  @NonNull
  public final TextView txtCarrier;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtLastName;

  @NonNull
  public final TextView txtPIN;

  /**
   * Argument order must match the call in bind. With six LinearLayout and eight TextView
   * parameters in a row, swapping two same-typed arguments would compile and bind the wrong view.
   */
  private XferExternalSummaryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layAccountNumber, @NonNull LinearLayout layAddress,
      @NonNull LinearLayout layBusinessName, @NonNull LinearLayout layFirstName,
      @NonNull LinearLayout layLastName, @NonNull LinearLayout layPIN,
      @NonNull TextView txtAccountNumber, @NonNull TextView txtAddress,
      @NonNull TextView txtBusinessName, @NonNull TextView txtCarrier,
      @NonNull TextView txtDescription, @NonNull TextView txtFirstName,
      @NonNull TextView txtLastName, @NonNull TextView txtPIN) {
    this.rootView = rootView;
    this.layAccountNumber = layAccountNumber;
    this.layAddress = layAddress;
    this.layBusinessName = layBusinessName;
    this.layFirstName = layFirstName;
    this.layLastName = layLastName;
    this.layPIN = layPIN;
    this.txtAccountNumber = txtAccountNumber;
    this.txtAddress = txtAddress;
    this.txtBusinessName = txtBusinessName;
    this.txtCarrier = txtCarrier;
    this.txtDescription = txtDescription;
    this.txtFirstName = txtFirstName;
    this.txtLastName = txtLastName;
    this.txtPIN = txtPIN;
  }

  /**
   * Returns the root with its RelativeLayout type, matching the cast made in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XferExternalSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, attaches if asked, then binds. Passing attachToParent as true with
   * a null parent fails at addView.
   */
  @NonNull
  public static XferExternalSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters for the root here; attachToRoot
    // stays false.
    View root = inflater.inflate(R.layout.xfer_external_summary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because attachment comes before bind, a missing child still leaves the root added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static XferExternalSummaryFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its id.
    int id;
    // If several views are missing, only the first in this order is named. With txtCarrier and
    // txtPIN both absent, the break at txtCarrier leaves id set to that view's id.
    missingId: {
      id = R.id.layAccountNumber;
      LinearLayout layAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (layAccountNumber == null) {
        break missingId;
      }

      id = R.id.layAddress;
      LinearLayout layAddress = ViewBindings.findChildViewById(rootView, id);
      if (layAddress == null) {
        break missingId;
      }

      id = R.id.layBusinessName;
      LinearLayout layBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (layBusinessName == null) {
        break missingId;
      }

      id = R.id.layFirstName;
      LinearLayout layFirstName = ViewBindings.findChildViewById(rootView, id);
      if (layFirstName == null) {
        break missingId;
      }

      id = R.id.layLastName;
      LinearLayout layLastName = ViewBindings.findChildViewById(rootView, id);
      if (layLastName == null) {
        break missingId;
      }

      id = R.id.layPIN;
      LinearLayout layPIN = ViewBindings.findChildViewById(rootView, id);
      if (layPIN == null) {
        break missingId;
      }

      id = R.id.txtAccountNumber;
      TextView txtAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumber == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtBusinessName;
      TextView txtBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (txtBusinessName == null) {
        break missingId;
      }

      id = R.id.txtCarrier;
      TextView txtCarrier = ViewBindings.findChildViewById(rootView, id);
      if (txtCarrier == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtFirstName;
      TextView txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txtLastName;
      TextView txtLastName = ViewBindings.findChildViewById(rootView, id);
      if (txtLastName == null) {
        break missingId;
      }

      id = R.id.txtPIN;
      TextView txtPIN = ViewBindings.findChildViewById(rootView, id);
      if (txtPIN == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all fourteen lookups pass, so a root of another
      // type reports ClassCastException only when no child is missing.
      return new XferExternalSummaryFragmentBinding((RelativeLayout) rootView, layAccountNumber,
          layAddress, layBusinessName, layFirstName, layLastName, layPIN, txtAccountNumber,
          txtAddress, txtBusinessName, txtCarrier, txtDescription, txtFirstName, txtLastName, txtPIN);
    }
    // Reached only by a break, for example reporting sa.ixsabex.app2:id/txtPIN.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a complete instance or throws; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
