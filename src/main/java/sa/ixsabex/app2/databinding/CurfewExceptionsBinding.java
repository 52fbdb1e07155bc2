/*
 * Binds the views of the curfew_exceptions layout to typed fields: a LinearLayout root with two
 * checkboxes, name and number fields with their input layouts, a header, and save, cancel, delete
 * and phonebook buttons. inflate inflates the layout and hands the root to bind, and bind can also
 * be called on any root that already holds these ids. bind checks fourteen ids in a fixed order
 * and throws on the first missing one, so every field of a returned instance is non-null. Unlike
 * the two curfew edit bindings, the root is not exposed under a second field name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class CurfewExceptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox curfewAllowCallsSpecific;

  @NonNull
  public final CheckBox curfewAllowTextsSpecific;

  @NonNull
  public final LinearLayout curfewButtonbar;

  @NonNull
  public final EditText curfewExceptionsContactName;

  @NonNull
  public final EditText curfewExceptionsContactNumber;

  @NonNull
  public final LinearLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button exceptionsCancel;

  @NonNull
  public final Button exceptionsDelete;

  @NonNull
  public final Button exceptionsSave;

  @NonNull
  public final Button iconPhonebook;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutCurfewExceptionsContactName;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutCurfewExceptionsContactNumber;

  /**
   * Private, and called only from bind after every argument has passed its null check.
   */
  private CurfewExceptionsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox curfewAllowCallsSpecific, @NonNull CheckBox curfewAllowTextsSpecific,
      @NonNull LinearLayout curfewButtonbar, @NonNull EditText curfewExceptionsContactName,
      @NonNull EditText curfewExceptionsContactNumber, @NonNull LinearLayout dialogHeader,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogTitle, @NonNull Button exceptionsCancel,
      @NonNull Button exceptionsDelete, @NonNull Button exceptionsSave,
      @NonNull Button iconPhonebook,
      @NonNull CustomTextInputLayoutView inputLayoutCurfewExceptionsContactName,
      @NonNull CustomTextInputLayoutView inputLayoutCurfewExceptionsContactNumber) {
    this.rootView = rootView;
    this.curfewAllowCallsSpecific = curfewAllowCallsSpecific;
    this.curfewAllowTextsSpecific = curfewAllowTextsSpecific;
    this.curfewButtonbar = curfewButtonbar;
    this.curfewExceptionsContactName = curfewExceptionsContactName;
    this.curfewExceptionsContactNumber = curfewExceptionsContactNumber;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.exceptionsCancel = exceptionsCancel;
    this.exceptionsDelete = exceptionsDelete;
    this.exceptionsSave = exceptionsSave;
    this.iconPhonebook = iconPhonebook;
    this.inputLayoutCurfewExceptionsContactName = inputLayoutCurfewExceptionsContactName;
    this.inputLayoutCurfewExceptionsContactNumber = inputLayoutCurfewExceptionsContactNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewExceptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes on the XML root are ignored until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewExceptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root and not parent; parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.curfew_exceptions, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewExceptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order of the constructor arguments. id is reassigned before each one,
      // so a break reports exactly the view that was absent.
      id = R.id.curfew_allow_calls_specific;
      CheckBox curfewAllowCallsSpecific = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowCallsSpecific == null) {
        break missingId;
      }

      id = R.id.curfew_allow_texts_specific;
      CheckBox curfewAllowTextsSpecific = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowTextsSpecific == null) {
        break missingId;
      }

      id = R.id.curfew_buttonbar;
      LinearLayout curfewButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (curfewButtonbar == null) {
        break missingId;
      }

      id = R.id.curfew_exceptions_contact_name;
      EditText curfewExceptionsContactName = ViewBindings.findChildViewById(rootView, id);
      if (curfewExceptionsContactName == null) {
        break missingId;
      }

      id = R.id.curfew_exceptions_contact_number;
      EditText curfewExceptionsContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (curfewExceptionsContactNumber == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      LinearLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.exceptions_cancel;
      Button exceptionsCancel = ViewBindings.findChildViewById(rootView, id);
      if (exceptionsCancel == null) {
        break missingId;
      }

      id = R.id.exceptions_delete;
      Button exceptionsDelete = ViewBindings.findChildViewById(rootView, id);
      if (exceptionsDelete == null) {
        break missingId;
      }

      id = R.id.exceptions_save;
      Button exceptionsSave = ViewBindings.findChildViewById(rootView, id);
      if (exceptionsSave == null) {
        break missingId;
      }

      id = R.id.icon_phonebook;
      Button iconPhonebook = ViewBindings.findChildViewById(rootView, id);
      if (iconPhonebook == null) {
        break missingId;
      }

      id = R.id.input_layout_curfew_exceptions_contact_name;
      // The generic lookup returns the declared type, so a view with this id but of another class
      // fails here with ClassCastException rather than producing null.
      CustomTextInputLayoutView inputLayoutCurfewExceptionsContactName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCurfewExceptionsContactName == null) {
        break missingId;
      }

      id = R.id.input_layout_curfew_exceptions_contact_number;
      CustomTextInputLayoutView inputLayoutCurfewExceptionsContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCurfewExceptionsContactNumber == null) {
        break missingId;
      }

      // All fourteen views were found, and the root cast is the last check before the binding is
      // built.
      return new CurfewExceptionsBinding((LinearLayout) rootView, curfewAllowCallsSpecific,
          curfewAllowTextsSpecific, curfewButtonbar, curfewExceptionsContactName,
          curfewExceptionsContactNumber, dialogHeader, dialogIcon, dialogTitle, exceptionsCancel,
          exceptionsDelete, exceptionsSave, iconPhonebook, inputLayoutCurfewExceptionsContactName,
          inputLayoutCurfewExceptionsContactNumber);
    }
    // Resolves the failing id into its resource name for the message. For example, a missing
    // exceptions_save reports a name ending in id/exceptions_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
