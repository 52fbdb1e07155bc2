/*
 * Wraps an inflated account_information_edit_view layout and keeps references to its nine
 * EnhancedEditText fields: email, first and last name, and a six-part address. Unlike the other
 * edit binding, it has no phone field, apply button or button bar. inflate inflates the layout and
 * delegates to bind, which finds every field before construction. A layout missing any of them
 * therefore throws in bind, and no instance with a null field can exist.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AccountInformationEditViewBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout, reached through getRoot.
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
   * Private, so every instance comes from bind with all nine references already resolved.
   */
  private AccountInformationEditViewBinding(@NonNull RelativeLayout rootView,
      @NonNull EnhancedEditText accountInfoEmail, @NonNull EnhancedEditText accountInfoFirstname,
      @NonNull EnhancedEditText accountInfoLastname, @NonNull EnhancedEditText editAddressCity,
      @NonNull EnhancedEditText editAddressCountry, @NonNull EnhancedEditText editAddressState,
      @NonNull EnhancedEditText editAddressStreet, @NonNull EnhancedEditText editAddressStreet2,
      @NonNull EnhancedEditText editAddressZip) {
    this.rootView = rootView;
    this.accountInfoEmail = accountInfoEmail;
    this.accountInfoFirstname = accountInfoFirstname;
    this.accountInfoLastname = accountInfoLastname;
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
  public static AccountInformationEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false still lets the inflater apply the root's layout attributes as
    // params fitting parent; the manual addView below then attaches it only when requested.
    View root = inflater.inflate(R.layout.account_information_edit_view, parent, false);
    // True needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationEditViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and the first null one exits with id still set to it. For
    // example, if edit_address_city is absent, the three name and email fields resolve first, then
    // the break leaves id as R.id.edit_address_city. The remaining five address fields go
    // unchecked.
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

      // All nine lookups succeeded; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new AccountInformationEditViewBinding((RelativeLayout) rootView, accountInfoEmail,
          accountInfoFirstname, accountInfoLastname, editAddressCity, editAddressCountry,
          editAddressState, editAddressStreet, editAddressStreet2, editAddressZip);
    }
    // Converts the failed id into its resource name, so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
