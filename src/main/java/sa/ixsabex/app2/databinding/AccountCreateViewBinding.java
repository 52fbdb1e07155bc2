/*
 * Binds the account_create_view layout, a sign-up form with EnhancedEditText fields for first
 * name, last name, email, phone, street, city, state and zip. It also holds a form container, a
 * progress container with a Lottie animation, an email selection Button and a status TextView.
 * inflate builds the view tree and hands it to bind, which resolves all thirteen IDs one after
 * another and builds the holder only when every lookup succeeds. The first absent ID ends the
 * lookups and is named in a NullPointerException.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AccountCreateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountCreateProgressContainer;

  @NonNull
  public final EnhancedEditText editAddressCity;

  @NonNull
  public final EnhancedEditText editAddressState;

  @NonNull
  public final EnhancedEditText editAddressStreet;

  @NonNull
  public final EnhancedEditText editAddressZip;

  @NonNull
  public final EnhancedEditText myAccountCreateEmail;

  @NonNull
  public final EnhancedEditText myAccountCreateFirstname;

  @NonNull
  public final LinearLayout myAccountCreateForm;

  @NonNull
  public final EnhancedEditText myAccountCreateLastname;

  @NonNull
  public final EnhancedEditText myAccountCreatePhone;

  @NonNull
  public final LottieAnimationView myAccountCreateProgress;

  @NonNull
  public final Button myAccountSelectEmail;

  @NonNull
  public final TextView status;

  /**
   * Thirteen views plus the root are passed by position. The order must match the argument list in
   * bind, since eight parameters share the type EnhancedEditText and a swap would compile but fill
   * the wrong fields.
   */
  private AccountCreateViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountCreateProgressContainer,
      @NonNull EnhancedEditText editAddressCity, @NonNull EnhancedEditText editAddressState,
      @NonNull EnhancedEditText editAddressStreet, @NonNull EnhancedEditText editAddressZip,
      @NonNull EnhancedEditText myAccountCreateEmail,
      @NonNull EnhancedEditText myAccountCreateFirstname,
      @NonNull LinearLayout myAccountCreateForm, @NonNull EnhancedEditText myAccountCreateLastname,
      @NonNull EnhancedEditText myAccountCreatePhone,
      @NonNull LottieAnimationView myAccountCreateProgress, @NonNull Button myAccountSelectEmail,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.accountCreateProgressContainer = accountCreateProgressContainer;
    this.editAddressCity = editAddressCity;
    this.editAddressState = editAddressState;
    this.editAddressStreet = editAddressStreet;
    this.editAddressZip = editAddressZip;
    this.myAccountCreateEmail = myAccountCreateEmail;
    this.myAccountCreateFirstname = myAccountCreateFirstname;
    this.myAccountCreateForm = myAccountCreateForm;
    this.myAccountCreateLastname = myAccountCreateLastname;
    this.myAccountCreatePhone = myAccountCreatePhone;
    this.myAccountCreateProgress = myAccountCreateProgress;
    this.myAccountSelectEmail = myAccountSelectEmail;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false makes inflate return the layout root instead of parent, so bind can
    // cast it; attachToParent is applied by the addView call below.
    View root = inflater.inflate(R.layout.account_create_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreateViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before searching, so breaking out of this block leaves id equal to
    // the view that was not found.
    missingId: {
      id = R.id.account_create_progress_container;
      LinearLayout accountCreateProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountCreateProgressContainer == null) {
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

      id = R.id.edit_address_street;
      EnhancedEditText editAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (editAddressStreet == null) {
        break missingId;
      }

      id = R.id.edit_address_zip;
      EnhancedEditText editAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (editAddressZip == null) {
        break missingId;
      }

      id = R.id.my_account_create_email;
      EnhancedEditText myAccountCreateEmail = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreateEmail == null) {
        break missingId;
      }

      // The lookups follow the binding's field order, not the on-screen order; for example, a
      // layout lacking both firstname and phone reports firstname.
      id = R.id.my_account_create_firstname;
      EnhancedEditText myAccountCreateFirstname = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreateFirstname == null) {
        break missingId;
      }

      // myAccountCreateForm is a LinearLayout container; the lookup's generic result is cast on
      // assignment, so a different element type under this ID throws ClassCastException rather
      // than returning null.
      id = R.id.my_account_create_form;
      LinearLayout myAccountCreateForm = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreateForm == null) {
        break missingId;
      }

      id = R.id.my_account_create_lastname;
      EnhancedEditText myAccountCreateLastname = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreateLastname == null) {
        break missingId;
      }

      id = R.id.my_account_create_phone;
      EnhancedEditText myAccountCreatePhone = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreatePhone == null) {
        break missingId;
      }

      // Typed as LottieAnimationView, so the layout must declare a Lottie view for this ID.
      id = R.id.my_account_create_progress;
      LottieAnimationView myAccountCreateProgress = ViewBindings.findChildViewById(rootView, id);
      if (myAccountCreateProgress == null) {
        break missingId;
      }

      id = R.id.my_account_select_email;
      Button myAccountSelectEmail = ViewBindings.findChildViewById(rootView, id);
      if (myAccountSelectEmail == null) {
        break missingId;
      }

      // status is the last lookup, so it is reported missing only after the twelve views before it
      // were all found.
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new AccountCreateViewBinding((LinearLayout) rootView, accountCreateProgressContainer,
          editAddressCity, editAddressState, editAddressStreet, editAddressZip,
          myAccountCreateEmail, myAccountCreateFirstname, myAccountCreateForm,
          myAccountCreateLastname, myAccountCreatePhone, myAccountCreateProgress,
          myAccountSelectEmail, status);
    }
    // getResourceName converts the numeric id into its full resource name so the failure message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
