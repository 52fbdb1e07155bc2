/*
 * Binds the porting_input_error_view layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind, which looks up ten TextViews by id under that root
 * and passes them, with the root, to the private constructor. A binding is built only when every
 * lookup succeeds; otherwise bind throws, naming the first id it could not find. Callers then
 * reach the views through the public final fields and getRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * A view binding class for the porting_input_error_view layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PortingInputErrorViewBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to RelativeLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtBusinessName;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtFirstNameError;

  @NonNull
  public final TextView txtLastNameError;

  @NonNull
  public final TextView txtPIN;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final TextView txtStreetNameError;

  @NonNull
  public final TextView txtStreetNumberError;

  @NonNull
  public final TextView txtZip;

  /**
   * Private so instances only come from bind, which has already checked every argument for null.
   */
  private PortingInputErrorViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtAccountNumber, @NonNull TextView txtBusinessName,
      @NonNull TextView txtCity, @NonNull TextView txtFirstNameError,
      @NonNull TextView txtLastNameError, @NonNull TextView txtPIN, @NonNull TextView txtState,
      @NonNull TextView txtStreetNameError, @NonNull TextView txtStreetNumberError,
      @NonNull TextView txtZip) {
    this.rootView = rootView;
    this.txtAccountNumber = txtAccountNumber;
    this.txtBusinessName = txtBusinessName;
    this.txtCity = txtCity;
    this.txtFirstNameError = txtFirstNameError;
    this.txtLastNameError = txtLastNameError;
    this.txtPIN = txtPIN;
    this.txtState = txtState;
    this.txtStreetNameError = txtStreetNameError;
    this.txtStreetNumberError = txtStreetNumberError;
    this.txtZip = txtZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static PortingInputErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortingInputErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches by hand below; a parent, when given, still
    // supplies the layout params for the root.
    View root = inflater.inflate(R.layout.porting_input_error_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortingInputErrorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view just searched. If
      // txtCity were absent, the two earlier views would be found, id would hold R.id.txtCity, and
      // the seven later lookups would be skipped.
      id = R.id.txtAccountNumber;
      TextView txtAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumber == null) {
        break missingId;
      }

      id = R.id.txtBusinessName;
      TextView txtBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (txtBusinessName == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtFirstNameError;
      TextView txtFirstNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstNameError == null) {
        break missingId;
      }

      id = R.id.txtLastNameError;
      TextView txtLastNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtLastNameError == null) {
        break missingId;
      }

      id = R.id.txtPIN;
      TextView txtPIN = ViewBindings.findChildViewById(rootView, id);
      if (txtPIN == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.txtStreetNameError;
      TextView txtStreetNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtStreetNameError == null) {
        break missingId;
      }

      id = R.id.txtStreetNumberError;
      TextView txtStreetNumberError = ViewBindings.findChildViewById(rootView, id);
      if (txtStreetNumberError == null) {
        break missingId;
      }

      id = R.id.txtZip;
      TextView txtZip = ViewBindings.findChildViewById(rootView, id);
      if (txtZip == null) {
        break missingId;
      }

      return new PortingInputErrorViewBinding((RelativeLayout) rootView, txtAccountNumber,
          txtBusinessName, txtCity, txtFirstNameError, txtLastNameError, txtPIN, txtState,
          txtStreetNameError, txtStreetNumberError, txtZip);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
