/*
 * Binds the edit_address layout, a LinearLayout holding a button bar, apply and cancel buttons, an
 * apply-to-all checkbox, two radio buttons, a RadioGroup, a container LinearLayout, a Spinner and
 * six EnhancedEditText fields. Each instance is created only by bind, reached either directly with
 * an existing view or through inflate. It holds fifteen child references plus the root. bind
 * resolves the fifteen ids in a fixed order and stops at the first one it cannot find, so a
 * binding is never built with a missing field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class EditAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * buttonBar uses the unprefixed id button_bar, while every other field here maps to an id
   * starting with edit_address_.
   */
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final Button editAddressApplyButton;

  @NonNull
  public final CheckBox editAddressApplyToAll;

  @NonNull
  public final Button editAddressCancelButton;

  @NonNull
  public final EnhancedEditText editAddressCity;

  @NonNull
  public final EnhancedEditText editAddressCountry;

  /**
   * editAddressEdit, editAddressEditChoices and editAddressExisting come from three independent
   * lookups from the root; nothing here ties the radio buttons to the RadioGroup.
   */
  @NonNull
  public final RadioButton editAddressEdit;

  @NonNull
  public final RadioGroup editAddressEditChoices;

  @NonNull
  public final LinearLayout editAddressEditContainer;

  @NonNull
  public final RadioButton editAddressExisting;

  /**
   * Only the Spinner view itself is bound; no adapter or selection is set on it here.
   */
  @NonNull
  public final Spinner editAddressSelectExisting;

  @NonNull
  public final EnhancedEditText editAddressState;

  @NonNull
  public final EnhancedEditText editAddressStreet;

  /**
   * editAddressStreet2 maps to the id edit_address_street2, which has no underscore before the
   * digit.
   */
  @NonNull
  public final EnhancedEditText editAddressStreet2;

  @NonNull
  public final EnhancedEditText editAddressZip;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private EditAddressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonBar,
      @NonNull Button editAddressApplyButton, @NonNull CheckBox editAddressApplyToAll,
      @NonNull Button editAddressCancelButton, @NonNull EnhancedEditText editAddressCity,
      @NonNull EnhancedEditText editAddressCountry, @NonNull RadioButton editAddressEdit,
      @NonNull RadioGroup editAddressEditChoices, @NonNull LinearLayout editAddressEditContainer,
      @NonNull RadioButton editAddressExisting, @NonNull Spinner editAddressSelectExisting,
      @NonNull EnhancedEditText editAddressState, @NonNull EnhancedEditText editAddressStreet,
      @NonNull EnhancedEditText editAddressStreet2, @NonNull EnhancedEditText editAddressZip) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.editAddressApplyButton = editAddressApplyButton;
    this.editAddressApplyToAll = editAddressApplyToAll;
    this.editAddressCancelButton = editAddressCancelButton;
    this.editAddressCity = editAddressCity;
    this.editAddressCountry = editAddressCountry;
    this.editAddressEdit = editAddressEdit;
    this.editAddressEditChoices = editAddressEditChoices;
    this.editAddressEditContainer = editAddressEditContainer;
    this.editAddressExisting = editAddressExisting;
    this.editAddressSelectExisting = editAddressSelectExisting;
    this.editAddressState = editAddressState;
    this.editAddressStreet = editAddressStreet;
    this.editAddressStreet2 = editAddressStreet2;
    this.editAddressZip = editAddressZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. Attaching happens only in the
    // addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAddressBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups follow the ids alphabetically, from button_bar through edit_address_zip. If
      // edit_address_city and edit_address_zip are both absent, the exception reports city because
      // it is checked first.
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.edit_address_apply_button;
      Button editAddressApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressApplyButton == null) {
        break missingId;
      }

      id = R.id.edit_address_apply_to_all;
      CheckBox editAddressApplyToAll = ViewBindings.findChildViewById(rootView, id);
      if (editAddressApplyToAll == null) {
        break missingId;
      }

      id = R.id.edit_address_cancel_button;
      Button editAddressCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCancelButton == null) {
        break missingId;
      }

      id = R.id.edit_address_city;
      // The generic result is assigned straight to EnhancedEditText, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view exception. The
      // same holds for the other five EnhancedEditText lookups.
      EnhancedEditText editAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCity == null) {
        break missingId;
      }

      id = R.id.edit_address_country;
      EnhancedEditText editAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCountry == null) {
        break missingId;
      }

      id = R.id.edit_address_edit;
      RadioButton editAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (editAddressEdit == null) {
        break missingId;
      }

      id = R.id.edit_address_edit_choices;
      RadioGroup editAddressEditChoices = ViewBindings.findChildViewById(rootView, id);
      if (editAddressEditChoices == null) {
        break missingId;
      }

      id = R.id.edit_address_edit_container;
      LinearLayout editAddressEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (editAddressEditContainer == null) {
        break missingId;
      }

      id = R.id.edit_address_existing;
      RadioButton editAddressExisting = ViewBindings.findChildViewById(rootView, id);
      if (editAddressExisting == null) {
        break missingId;
      }

      id = R.id.edit_address_select_existing;
      Spinner editAddressSelectExisting = ViewBindings.findChildViewById(rootView, id);
      if (editAddressSelectExisting == null) {
        break missingId;
      }

      id = R.id.edit_address_state;
      EnhancedEditText editAddressState = ViewBindings.findChildViewById(rootView, id);
      if (editAddressState == null) {
        break missingId;
      }

      id = R.id.edit_address_street;
      EnhancedEditText editAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (editAddressStreet == null) {
        break missingId;
      }

      id = R.id.edit_address_street2;
      EnhancedEditText editAddressStreet2 = ViewBindings.findChildViewById(rootView, id);
      if (editAddressStreet2 == null) {
        break missingId;
      }

      id = R.id.edit_address_zip;
      EnhancedEditText editAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (editAddressZip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root itself must be a LinearLayout or
      // this cast throws ClassCastException.
      return new EditAddressBinding((LinearLayout) rootView, buttonBar, editAddressApplyButton,
          editAddressApplyToAll, editAddressCancelButton, editAddressCity, editAddressCountry,
          editAddressEdit, editAddressEditChoices, editAddressEditContainer, editAddressExisting,
          editAddressSelectExisting, editAddressState, editAddressStreet, editAddressStreet2,
          editAddressZip);
    }
    // id still holds the failing lookup's id here, and getResourceName converts it to its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
