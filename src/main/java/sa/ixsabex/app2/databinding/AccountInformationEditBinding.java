/*
 * Wraps an inflated account_information_edit layout and keeps direct references to its twelve
 * child views. Ten are EnhancedEditText inputs for name, email, phone and a six-part address; the
 * other two are an apply Button and the LinearLayout button bar. inflate inflates the layout and
 * passes the root to bind, while bind alone serves a tree built elsewhere. Because bind checks
 * every view before constructing, a built instance has no null fields, and a layout lacking any
 * view fails in bind with the first missing id named.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AccountInformationEditBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout of the layout; exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EnhancedEditText accountInfoEmail;

  @NonNull
  public final EnhancedEditText accountInfoFirstname;

  @NonNull
  public final EnhancedEditText accountInfoLastname;

  @NonNull
  public final EnhancedEditText accountInfoPhone;

  @NonNull
  public final Button accountInformationApplyButton;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final EnhancedEditText editAddressCity;

  @NonNull
  public final EnhancedEditText editAddressCountry;

  @NonNull
  public final EnhancedEditText editAddressState;

  @NonNull
  public final EnhancedEditText editAddressStreet;

  @NonNull
  public final EnhancedEditText editAddressStreet2;

  @NonNull
  public final EnhancedEditText editAddressZip;

  /**
   * Private, so instances come only from bind, after every view has been found; references are
   * stored unchanged.
   */
  private AccountInformationEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EnhancedEditText accountInfoEmail, @NonNull EnhancedEditText accountInfoFirstname,
      @NonNull EnhancedEditText accountInfoLastname, @NonNull EnhancedEditText accountInfoPhone,
      @NonNull Button accountInformationApplyButton, @NonNull LinearLayout buttonBar,
      @NonNull EnhancedEditText editAddressCity, @NonNull EnhancedEditText editAddressCountry,
      @NonNull EnhancedEditText editAddressState, @NonNull EnhancedEditText editAddressStreet,
      @NonNull EnhancedEditText editAddressStreet2, @NonNull EnhancedEditText editAddressZip) {
    this.rootView = rootView;
    this.accountInfoEmail = accountInfoEmail;
    this.accountInfoFirstname = accountInfoFirstname;
    this.accountInfoLastname = accountInfoLastname;
    this.accountInfoPhone = accountInfoPhone;
    this.accountInformationApplyButton = accountInformationApplyButton;
    this.buttonBar = buttonBar;
    this.editAddressCity = editAddressCity;
    this.editAddressCountry = editAddressCountry;
    this.editAddressState = editAddressState;
    this.editAddressStreet = editAddressStreet;
    this.editAddressStreet2 = editAddressStreet2;
    this.editAddressZip = editAddressZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build fitting layout params; attaching is left to
    // the explicit step below, so the root is never added twice.
    View root = inflater.inflate(R.layout.account_information_edit, parent, false);
    // Calling with true and a null parent fails at addView, so true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are looked up in declaration order, and the first absent one ends the search. For
    // example, if edit_address_state is missing, the first eight lookups succeed, id is left as
    // R.id.edit_address_state, and edit_address_street, edit_address_street2 and edit_address_zip
    // are not looked up.
    missingId: {
      id = R.id.account_info_email;
      EnhancedEditText accountInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoEmail == null) {
        break missingId;
      }

      id = R.id.account_info_firstname;
      EnhancedEditText accountInfoFirstname = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoFirstname == null) {
        break missingId;
      }

      id = R.id.account_info_lastname;
      EnhancedEditText accountInfoLastname = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoLastname == null) {
        break missingId;
      }

      id = R.id.account_info_phone;
      EnhancedEditText accountInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoPhone == null) {
        break missingId;
      }

      id = R.id.account_information_apply_button;
      Button accountInformationApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (accountInformationApplyButton == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.edit_address_city;
      EnhancedEditText editAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCity == null) {
        break missingId;
      }

      id = R.id.edit_address_country;
      EnhancedEditText editAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (editAddressCountry == null) {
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

      // All twelve views were found. A root that is not a RelativeLayout throws ClassCastException
      // here.
      return new AccountInformationEditBinding((RelativeLayout) rootView, accountInfoEmail,
          accountInfoFirstname, accountInfoLastname, accountInfoPhone, accountInformationApplyButton,
          buttonBar, editAddressCity, editAddressCountry, editAddressState, editAddressStreet,
          editAddressStreet2, editAddressZip);
    }
    // Reached only through a break; maps the failed id to its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException at bind time, so no field is ever left
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
