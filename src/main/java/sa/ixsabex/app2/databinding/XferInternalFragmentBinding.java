/*
 * Binds a layout with a LinearLayout root to four typed fields, including a
 * CustomTextInputLayoutView and an EnhancedEditText. It follows the same inflate-then-bind path as
 * the two RelativeLayout bindings above. bind checks each id in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class XferInternalFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutOobePortnumberAccountPin;

  @NonNull
  public final EnhancedEditText oobePortnumberAccountPin;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtInstruction;

  /**
   * Private, because bind is the only caller and passes views only after every lookup has
   * succeeded.
   */
  private XferInternalFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextInputLayoutView inputLayoutOobePortnumberAccountPin,
      @NonNull EnhancedEditText oobePortnumberAccountPin, @NonNull TextView txtDescription,
      @NonNull TextView txtInstruction) {
    this.rootView = rootView;
    this.inputLayoutOobePortnumberAccountPin = inputLayoutOobePortnumberAccountPin;
    this.oobePortnumberAccountPin = oobePortnumberAccountPin;
    this.txtDescription = txtDescription;
    this.txtInstruction = txtInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XferInternalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XferInternalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment, if requested, happens in the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.xfer_internal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment comes before bind, so a failed lookup still leaves the root inside parent.
    return bind(root);
  }

  @NonNull
  public static XferInternalFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its id.
    int id;
    // The input layout id is checked before the edit field id, so if both are missing the message
    // names input_layout_oobe_portnumber_account_pin.
    missingId: {
      id = R.id.input_layout_oobe_portnumber_account_pin;
      CustomTextInputLayoutView inputLayoutOobePortnumberAccountPin = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOobePortnumberAccountPin == null) {
        break missingId;
      }

      id = R.id.oobe_portnumber_account_pin;
      EnhancedEditText oobePortnumberAccountPin = ViewBindings.findChildViewById(rootView, id);
      if (oobePortnumberAccountPin == null) {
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

      // The cast runs after all four lookups, so a wrong root type surfaces only once every child
      // has been found.
      return new XferInternalFragmentBinding((LinearLayout) rootView, inputLayoutOobePortnumberAccountPin,
          oobePortnumberAccountPin, txtDescription, txtInstruction);
    }
    // Reached only by a break, with id holding the failed lookup. getResourceName turns that id
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
