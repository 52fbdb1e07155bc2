/*
 * Wraps an inflated account_information layout and keeps direct references to its sixteen child
 * views, so callers reach them without repeated lookups. There are eight TextViews, six
 * LinearLayout headers or sections and two Buttons. An instance comes from inflate, which inflates
 * the layout and passes the root to bind, or from bind alone when the view tree was built
 * elsewhere. bind resolves every id before the constructor runs, so a built instance has all
 * fields set; if any view is missing, bind throws instead. The root must be a RelativeLayout, as
 * both the field type and the cast in bind require.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountInformationBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is private and reached only through getRoot, so callers attach
   * or show the whole tree rather than swapping it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountInfoEmail;

  @NonNull
  public final TextView accountInfoFirstname;

  @NonNull
  public final TextView accountInfoLastname;

  @NonNull
  public final TextView accountInfoPhone;

  @NonNull
  public final TextView accountInformationAddress;

  @NonNull
  public final LinearLayout accountNameHeader;

  @NonNull
  public final TextView accountNameText;

  @NonNull
  public final TextView accountPassword;

  @NonNull
  public final Button editProfileButton;

  @NonNull
  public final LinearLayout emailHeader;

  @NonNull
  public final LinearLayout passwordHeader;

  @NonNull
  public final LinearLayout personalHeader;

  @NonNull
  public final LinearLayout personalInformationSection;

  @NonNull
  public final TextView securityQuestionAnswer;

  @NonNull
  public final LinearLayout securityQuestionAnswerHeader;

  @NonNull
  public final Button ssoConnectButton;

  /**
   * Private, so only bind can create an instance; every argument has therefore already passed its
   * null check. Each reference is stored as given.
   */
  private AccountInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountInfoEmail, @NonNull TextView accountInfoFirstname,
      @NonNull TextView accountInfoLastname, @NonNull TextView accountInfoPhone,
      @NonNull TextView accountInformationAddress, @NonNull LinearLayout accountNameHeader,
      @NonNull TextView accountNameText, @NonNull TextView accountPassword,
      @NonNull Button editProfileButton, @NonNull LinearLayout emailHeader,
      @NonNull LinearLayout passwordHeader, @NonNull LinearLayout personalHeader,
      @NonNull LinearLayout personalInformationSection, @NonNull TextView securityQuestionAnswer,
      @NonNull LinearLayout securityQuestionAnswerHeader, @NonNull Button ssoConnectButton) {
    this.rootView = rootView;
    this.accountInfoEmail = accountInfoEmail;
    this.accountInfoFirstname = accountInfoFirstname;
    this.accountInfoLastname = accountInfoLastname;
    this.accountInfoPhone = accountInfoPhone;
    this.accountInformationAddress = accountInformationAddress;
    this.accountNameHeader = accountNameHeader;
    this.accountNameText = accountNameText;
    this.accountPassword = accountPassword;
    this.editProfileButton = editProfileButton;
    this.emailHeader = emailHeader;
    this.passwordHeader = passwordHeader;
    this.personalHeader = personalHeader;
    this.personalInformationSection = personalInformationSection;
    this.securityQuestionAnswer = securityQuestionAnswer;
    this.securityQuestionAnswerHeader = securityQuestionAnswerHeader;
    this.ssoConnectButton = ssoConnectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always giving false lets the inflater build layout params suited to
    // parent from the root's layout attributes without attaching it. The explicit addView below
    // then does the attaching.
    View root = inflater.inflate(R.layout.account_information, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after any attach, and they search only beneath root, so the result is the
    // same either way.
    return bind(root);
  }

  @NonNull
  public static AccountInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block acts as an early exit: falling out of it can only happen through a break,
    // and id then still holds the id whose lookup failed. For example, if account_info_email and
    // account_info_firstname resolve but account_info_lastname does not, the block is left with id
    // equal to R.id.account_info_lastname. The exception then names that view, and the views after
    // it are never checked.
    missingId: {
      id = R.id.account_info_email;
      TextView accountInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoEmail == null) {
        break missingId;
      }

      id = R.id.account_info_firstname;
      TextView accountInfoFirstname = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoFirstname == null) {
        break missingId;
      }

      id = R.id.account_info_lastname;
      TextView accountInfoLastname = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoLastname == null) {
        break missingId;
      }

      id = R.id.account_info_phone;
      TextView accountInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoPhone == null) {
        break missingId;
      }

      id = R.id.account_information_address;
      TextView accountInformationAddress = ViewBindings.findChildViewById(rootView, id);
      if (accountInformationAddress == null) {
        break missingId;
      }

      id = R.id.account_name_header;
      LinearLayout accountNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountNameHeader == null) {
        break missingId;
      }

      id = R.id.account_name_text;
      TextView accountNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountNameText == null) {
        break missingId;
      }

      id = R.id.account_password;
      TextView accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.edit_profile_button;
      Button editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.email_header;
      LinearLayout emailHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.password_header;
      LinearLayout passwordHeader = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.personal_header;
      LinearLayout personalHeader = ViewBindings.findChildViewById(rootView, id);
      if (personalHeader == null) {
        break missingId;
      }

      id = R.id.personal_information_section;
      LinearLayout personalInformationSection = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationSection == null) {
        break missingId;
      }

      id = R.id.security_question_answer;
      TextView securityQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.security_question_answer_header;
      LinearLayout securityQuestionAnswerHeader = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionAnswerHeader == null) {
        break missingId;
      }

      id = R.id.sso_connect_button;
      Button ssoConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (ssoConnectButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new AccountInformationBinding((RelativeLayout) rootView, accountInfoEmail,
          accountInfoFirstname, accountInfoLastname, accountInfoPhone, accountInformationAddress,
          accountNameHeader, accountNameText, accountPassword, editProfileButton, emailHeader,
          passwordHeader, personalHeader, personalInformationSection, securityQuestionAnswer,
          securityQuestionAnswerHeader, ssoConnectButton);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // identifies which view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException, so a missing view surfaces like a null reference at bind time
    // rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
