/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods or pass an
 * already-inflated tree to bind. Both routes end in bind, which finds twenty-five children by id,
 * casts the root to RelativeLayout and hands everything to the private constructor. A missing
 * child stops construction with a NullPointerException naming its id, so any instance that exists
 * holds every field. The object keeps no other state, and its fields never change after
 * construction.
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

import com.brametor.android.core.ui.porting.CarrierSpinner;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

/**
 * Implementing ViewBinding lets generic code reach the layout through getRoot alone, while this
 * class also exposes each child as a public field.
 */
public final class XferExternalFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot, which returns it with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final references into the view tree and are assigned once. The views
   * they point to stay mutable, so callers change text, visibility and listeners through them.
   */
  @NonNull
  public final CarrierSpinner carrierListSpinner;

  @NonNull
  public final EnhancedEditText editAddressCity;

  @NonNull
  public final EnhancedEditText editAddressState;

  @NonNull
  public final EnhancedEditText editAddressZip;

  /**
   * The eleven LinearLayout fields are each found by their own id. How they nest with the edit
   * fields is set by the layout resource, not by this class.
   */
  @NonNull
  public final LinearLayout layAccountNumber;

  @NonNull
  public final LinearLayout layAccountPin;

  @NonNull
  public final LinearLayout layBusinessName;

  @NonNull
  public final LinearLayout layCity;

  @NonNull
  public final LinearLayout layContainer;

  @NonNull
  public final LinearLayout layFirstName;

  @NonNull
  public final LinearLayout layLastName;

  @NonNull
  public final LinearLayout layState;

  @NonNull
  public final LinearLayout layStreetName;

  @NonNull
  public final LinearLayout layStreetNumber;

  @NonNull
  public final LinearLayout layZip;

  @NonNull
  public final EnhancedEditText oobePortnumberAccountNumber;

  @NonNull
  public final EnhancedEditText oobePortnumberAccountPin;

  @NonNull
  public final EnhancedEditText oobePortnumberBusinessname;

  @NonNull
  public final EnhancedEditText oobePortnumberFirstname;

  @NonNull
  public final EnhancedEditText oobePortnumberLastname;

  @NonNull
  public final EnhancedEditText oobePortnumberStreetname;

  @NonNull
  public final EnhancedEditText oobePortnumberStreetnumber;

  @NonNull
  public final TextView txtAttention;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtInstruction;

  /**
   * Private, so bind is the single way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view. Many parameters share a type, so swapping two of them in
   * bind's call would still compile and bind the wrong view.
   */
  private XferExternalFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CarrierSpinner carrierListSpinner, @NonNull EnhancedEditText editAddressCity,
      @NonNull EnhancedEditText editAddressState, @NonNull EnhancedEditText editAddressZip,
      @NonNull LinearLayout layAccountNumber, @NonNull LinearLayout layAccountPin,
      @NonNull LinearLayout layBusinessName, @NonNull LinearLayout layCity,
      @NonNull LinearLayout layContainer, @NonNull LinearLayout layFirstName,
      @NonNull LinearLayout layLastName, @NonNull LinearLayout layState,
      @NonNull LinearLayout layStreetName, @NonNull LinearLayout layStreetNumber,
      @NonNull LinearLayout layZip, @NonNull EnhancedEditText oobePortnumberAccountNumber,
      @NonNull EnhancedEditText oobePortnumberAccountPin,
      @NonNull EnhancedEditText oobePortnumberBusinessname,
      @NonNull EnhancedEditText oobePortnumberFirstname,
      @NonNull EnhancedEditText oobePortnumberLastname,
      @NonNull EnhancedEditText oobePortnumberStreetname,
      @NonNull EnhancedEditText oobePortnumberStreetnumber, @NonNull TextView txtAttention,
      @NonNull TextView txtDescription, @NonNull TextView txtInstruction) {
    this.rootView = rootView;
    this.carrierListSpinner = carrierListSpinner;
    this.editAddressCity = editAddressCity;
    this.editAddressState = editAddressState;
    this.editAddressZip = editAddressZip;
    this.layAccountNumber = layAccountNumber;
    this.layAccountPin = layAccountPin;
    this.layBusinessName = layBusinessName;
    this.layCity = layCity;
    this.layContainer = layContainer;
    this.layFirstName = layFirstName;
    this.layLastName = layLastName;
    this.layState = layState;
    this.layStreetName = layStreetName;
    this.layStreetNumber = layStreetNumber;
    this.layZip = layZip;
    this.oobePortnumberAccountNumber = oobePortnumberAccountNumber;
    this.oobePortnumberAccountPin = oobePortnumberAccountPin;
    this.oobePortnumberBusinessname = oobePortnumberBusinessname;
    this.oobePortnumberFirstname = oobePortnumberFirstname;
    this.oobePortnumberLastname = oobePortnumberLastname;
    this.oobePortnumberStreetname = oobePortnumberStreetname;
    this.oobePortnumberStreetnumber = oobePortnumberStreetnumber;
    this.txtAttention = txtAttention;
    this.txtDescription = txtDescription;
    this.txtInstruction = txtInstruction;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the inflated tree is not attached anywhere and gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static XferExternalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. Passing attachToParent as true with a null parent
   * throws NullPointerException at addView, after inflation has already happened.
   */
  @NonNull
  public static XferExternalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from that parent. Attachment is left to the explicit step below, and inflate returns
    // the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.xfer_external_fragment, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if bind then throws for a missing view, the root has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds the required ids, whether it came from inflate or was
   * inflated elsewhere. The check order decides which id is reported when several are missing:
   * with both layCity and layZip absent, the block breaks at layCity and the message names it.
   */
  @NonNull
  public static XferExternalFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump to the single throw below. The id variable
    // is declared outside the block so it still holds the id of the lookup that failed.
    missingId: {
      id = R.id.carrier_list_spinner;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id, which is what each null check here relies on.
      CarrierSpinner carrierListSpinner = ViewBindings.findChildViewById(rootView, id);
      if (carrierListSpinner == null) {
        break missingId;
      }

      id = R.id.edit_address_city;
      EnhancedEditText editAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCity == null) {
        break missingId;
      }

      id = R.id.edit_address_state;
      EnhancedEditText editAddressState = ViewBindings.findChildViewById(rootView, id);
      if (editAddressState == null) {
        break missingId;
      }

      id = R.id.edit_address_zip;
      EnhancedEditText editAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (editAddressZip == null) {
        break missingId;
      }

      id = R.id.layAccountNumber;
      LinearLayout layAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (layAccountNumber == null) {
        break missingId;
      }

      id = R.id.layAccountPin;
      LinearLayout layAccountPin = ViewBindings.findChildViewById(rootView, id);
      if (layAccountPin == null) {
        break missingId;
      }

      id = R.id.layBusinessName;
      LinearLayout layBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (layBusinessName == null) {
        break missingId;
      }

      id = R.id.layCity;
      LinearLayout layCity = ViewBindings.findChildViewById(rootView, id);
      if (layCity == null) {
        break missingId;
      }

      id = R.id.layContainer;
      LinearLayout layContainer = ViewBindings.findChildViewById(rootView, id);
      if (layContainer == null) {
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

      id = R.id.layState;
      LinearLayout layState = ViewBindings.findChildViewById(rootView, id);
      if (layState == null) {
        break missingId;
      }

      id = R.id.layStreetName;
      LinearLayout layStreetName = ViewBindings.findChildViewById(rootView, id);
      if (layStreetName == null) {
        break missingId;
      }

      id = R.id.layStreetNumber;
      LinearLayout layStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (layStreetNumber == null) {
        break missingId;
      }

      id = R.id.layZip;
      LinearLayout layZip = ViewBindings.findChildViewById(rootView, id);
      if (layZip == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_account_number;
      EnhancedEditText oobePortnumberAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberAccountNumber == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_account_pin;
      EnhancedEditText oobePortnumberAccountPin = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberAccountPin == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_businessname;
      EnhancedEditText oobePortnumberBusinessname = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberBusinessname == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_firstname;
      EnhancedEditText oobePortnumberFirstname = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberFirstname == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_lastname;
      EnhancedEditText oobePortnumberLastname = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberLastname == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_streetname;
      EnhancedEditText oobePortnumberStreetname = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberStreetname == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_streetnumber;
      EnhancedEditText oobePortnumberStreetnumber = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberStreetnumber == null) {
        break missingId;
      }

      id = R.id.txtAttention;
      TextView txtAttention = ViewBindings.findChildViewById(rootView, id);
      if (txtAttention == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtInstruction;
      TextView txtInstruction = ViewBindings.findChildViewById(rootView, id);
      if (txtInstruction == null) {
        break missingId;
      }

      // The cast is reached only after all twenty-five lookups succeed. A root that is not a
      // RelativeLayout therefore throws ClassCastException here, but a root that also lacks a
      // child fails first with the NullPointerException.
      return new XferExternalFragmentBinding((RelativeLayout) rootView, carrierListSpinner,
          editAddressCity, editAddressState, editAddressZip, layAccountNumber, layAccountPin,
          layBusinessName, layCity, layContainer, layFirstName, layLastName, layState,
          layStreetName, layStreetNumber, layZip, oobePortnumberAccountNumber,
          oobePortnumberAccountPin, oobePortnumberBusinessname, oobePortnumberFirstname,
          oobePortnumberLastname, oobePortnumberStreetname, oobePortnumberStreetnumber,
          txtAttention, txtDescription, txtInstruction);
    }
    // Reached only through a break. The message carries the full resource name in
    // package:type/entry form, for example sa.ixsabex.app2:id/layZip.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
