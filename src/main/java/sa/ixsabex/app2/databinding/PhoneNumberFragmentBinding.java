/*
 * Binds the phone_number_fragment layout to typed view references. inflate builds the view tree
 * from the layout and hands its root to bind. bind looks up fifteen required child views by id and
 * stores them, with the root, in one immutable holder. Both routes end in bind, so its checks
 * apply whether callers inflate fresh views or bind a tree they already have. A missing child
 * stops binding with an exception naming the absent id, and a partly filled holder is never
 * returned.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

/**
 * Holds the root and every bound child as final fields, each set once in the constructor. The
 * children are public so callers read them directly without further lookups.
 */
public final class PhoneNumberFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountJoinCurrentNumber;

  @NonNull
  public final EnhancedEditText editXfer;

  @NonNull
  public final EnhancedEditText editZip;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutXfer;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutZip;

  @NonNull
  public final LinearLayout layContainer;

  @NonNull
  public final LinearLayout layRetry;

  @NonNull
  public final LinearLayout layXfer;

  @NonNull
  public final LinearLayout layZip;

  @NonNull
  public final RadioButton radioKeep;

  @NonNull
  public final RadioButton radioNew;

  @NonNull
  public final RadioButton radioXfer;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtRetry;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private PhoneNumberFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountJoinCurrentNumber, @NonNull EnhancedEditText editXfer,
      @NonNull EnhancedEditText editZip, @NonNull CustomTextInputLayoutView inputLayoutXfer,
      @NonNull CustomTextInputLayoutView inputLayoutZip, @NonNull LinearLayout layContainer,
      @NonNull LinearLayout layRetry, @NonNull LinearLayout layXfer,
      @NonNull LinearLayout layZip, @NonNull RadioButton radioKeep, @NonNull RadioButton radioNew,
      @NonNull RadioButton radioXfer, @NonNull ImageView separator, @NonNull TextView txtDescription,
      @NonNull TextView txtRetry) {
    this.rootView = rootView;
    this.accountJoinCurrentNumber = accountJoinCurrentNumber;
    this.editXfer = editXfer;
    this.editZip = editZip;
    this.inputLayoutXfer = inputLayoutXfer;
    this.inputLayoutZip = inputLayoutZip;
    this.layContainer = layContainer;
    this.layRetry = layRetry;
    this.layXfer = layXfer;
    this.layZip = layZip;
    this.radioKeep = radioKeep;
    this.radioNew = radioNew;
    this.radioXfer = radioXfer;
    this.separator = separator;
    this.txtDescription = txtDescription;
    this.txtRetry = txtRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The covariant return type lets callers use the root as a RelativeLayout without casting.
    return rootView;
  }

  @NonNull
  public static PhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout's root element are ignored, because
    // there is no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the lines below, so the returned view is the layout root that bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.phone_number_fragment, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit. Any break skips the constructor call and falls
    // through to the exception below, with id still holding the lookup that failed. For example,
    // if radio_new is absent, the lookups stop there, id equals R.id.radio_new, and radio_xfer and
    // the later views are never searched.
    missingId: {
      id = R.id.account_join_current_number;
      TextView accountJoinCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinCurrentNumber == null) {
        break missingId;
      }

      id = R.id.editXfer;
      EnhancedEditText editXfer = ViewBindings.findChildViewById(rootView, id);
      if (editXfer == null) {
        break missingId;
      }

      id = R.id.editZip;
      EnhancedEditText editZip = ViewBindings.findChildViewById(rootView, id);
      if (editZip == null) {
        break missingId;
      }

      id = R.id.input_layout_xfer;
      CustomTextInputLayoutView inputLayoutXfer = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutXfer == null) {
        break missingId;
      }

      id = R.id.input_layout_zip;
      CustomTextInputLayoutView inputLayoutZip = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutZip == null) {
        break missingId;
      }

      id = R.id.layContainer;
      LinearLayout layContainer = ViewBindings.findChildViewById(rootView, id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.layRetry;
      LinearLayout layRetry = ViewBindings.findChildViewById(rootView, id);
      if (layRetry == null) {
        break missingId;
      }

      id = R.id.layXfer;
      LinearLayout layXfer = ViewBindings.findChildViewById(rootView, id);
      if (layXfer == null) {
        break missingId;
      }

      id = R.id.layZip;
      LinearLayout layZip = ViewBindings.findChildViewById(rootView, id);
      if (layZip == null) {
        break missingId;
      }

      id = R.id.radio_keep;
      RadioButton radioKeep = ViewBindings.findChildViewById(rootView, id);
      if (radioKeep == null) {
        break missingId;
      }

      id = R.id.radio_new;
      RadioButton radioNew = ViewBindings.findChildViewById(rootView, id);
      if (radioNew == null) {
        break missingId;
      }

      id = R.id.radio_xfer;
      RadioButton radioXfer = ViewBindings.findChildViewById(rootView, id);
      if (radioXfer == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtRetry;
      TextView txtRetry = ViewBindings.findChildViewById(rootView, id);
      if (txtRetry == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout,
      // even when every child was found.
      return new PhoneNumberFragmentBinding((RelativeLayout) rootView, accountJoinCurrentNumber,
          editXfer, editZip, inputLayoutXfer, inputLayoutZip, layContainer, layRetry, layXfer, layZip,
          radioKeep, radioNew, radioXfer, separator, txtDescription, txtRetry);
    }
    // getResourceName turns the failing id into its full package:type/entry name, so the message
    // identifies the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails loudly at bind time as an unchecked exception, instead of
    // surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
