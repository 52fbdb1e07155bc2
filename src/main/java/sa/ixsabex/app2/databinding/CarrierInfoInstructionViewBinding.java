/*
 * Binds the carrier_info_instruction_view screen, whose ScrollView root holds six TextViews for
 * account number, address, business name, first name, last name and PIN. inflate creates the tree
 * and forwards the root to bind. bind resolves all six by ID and returns a holder whose fields are
 * set once and never reassigned. A missing view is reported by its resource name, not by a silent
 * null field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CarrierInfoInstructionViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All six text fields are final and come from bind, so a holder never exists with only part of
   * its fields set.
   */
  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBusinessName;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtLastName;

  @NonNull
  public final TextView txtPIN;

  private CarrierInfoInstructionViewBinding(@NonNull ScrollView rootView,
      @NonNull TextView txtAccountNumber, @NonNull TextView txtAddress,
      @NonNull TextView txtBusinessName, @NonNull TextView txtFirstName,
      @NonNull TextView txtLastName, @NonNull TextView txtPIN) {
    this.rootView = rootView;
    this.txtAccountNumber = txtAccountNumber;
    this.txtAddress = txtAddress;
    this.txtBusinessName = txtBusinessName;
    this.txtFirstName = txtFirstName;
    this.txtLastName = txtLastName;
    this.txtPIN = txtPIN;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarrierInfoInstructionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarrierInfoInstructionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached; it is added to parent only when attachToParent is
    // true, so the caller must pass a parent in that case.
    View root = inflater.inflate(R.layout.carrier_info_instruction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarrierInfoInstructionViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces six separate throw sites. Every null check breaks to the single
    // error path after the block, with id holding the ID of the view just searched.
    missingId: {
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

      // This is the last lookup, so reaching the constructor below means the other five were
      // already found. If only txtPIN is absent, the error names txtPIN.
      id = R.id.txtPIN;
      TextView txtPIN = ViewBindings.findChildViewById(rootView, id);
      if (txtPIN == null) {
        break missingId;
      }

      // The cast needs a ScrollView root, which also matches the getRoot return type; any other
      // root throws ClassCastException here.
      return new CarrierInfoInstructionViewBinding((ScrollView) rootView, txtAccountNumber,
          txtAddress, txtBusinessName, txtFirstName, txtLastName, txtPIN);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
