/*
 * Binds a FrameLayout-rooted layout with four required children: a text input view, a
 * LinearLayout, a Spinner and a TextView named useAnotherNumber. bind looks them up in that order
 * and leaves the labeled block at the first one that is missing. The exception therefore names
 * exactly that ID and none after it. inflate builds the layout, adds it to a parent if asked, and
 * passes the root to bind. The fields are final and public; the binding only holds references and
 * sets no state on the views.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderStcPaySelectPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextInputLayoutView confirmOrderPhoneInputLayout;

  @NonNull
  public final LinearLayout confirmOrderPhoneSpinnerLayout;

  @NonNull
  public final Spinner confirmOrderTopupPhoneSpinner;

  @NonNull
  public final TextView useAnotherNumber;

  private ConfirmOrderStcPaySelectPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextInputLayoutView confirmOrderPhoneInputLayout,
      @NonNull LinearLayout confirmOrderPhoneSpinnerLayout,
      @NonNull Spinner confirmOrderTopupPhoneSpinner, @NonNull TextView useAnotherNumber) {
    this.rootView = rootView;
    this.confirmOrderPhoneInputLayout = confirmOrderPhoneInputLayout;
    this.confirmOrderPhoneSpinnerLayout = confirmOrderPhoneSpinnerLayout;
    this.confirmOrderTopupPhoneSpinner = confirmOrderTopupPhoneSpinner;
    this.useAnotherNumber = useAnotherNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderStcPaySelectPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderStcPaySelectPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. The root is attached by hand below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.confirm_order_stc_pay_select_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderStcPaySelectPhoneBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The androidx helper searches the views under rootView but not rootView itself. A null
      // result, whether the ID is absent or rootView has no children, counts as missing.
      id = R.id.confirm_order_phone_input_layout;
      CustomTextInputLayoutView confirmOrderPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.confirm_order_phone_spinner_layout;
      LinearLayout confirmOrderPhoneSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPhoneSpinnerLayout == null) {
        break missingId;
      }

      // For example, if the input view and spinner layout are found but the spinner is not, id
      // holds confirm_order_topup_phone_spinner at the break and useAnotherNumber is never looked
      // up.
      id = R.id.confirm_order_topup_phone_spinner;
      Spinner confirmOrderTopupPhoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupPhoneSpinner == null) {
        break missingId;
      }

      id = R.id.use_another_number;
      TextView useAnotherNumber = ViewBindings.findChildViewById(rootView, id);
      if (useAnotherNumber == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four children are found, so a root of the wrong
      // type is reported only for a layout that already has every ID.
      return new ConfirmOrderStcPaySelectPhoneBinding((FrameLayout) rootView,
          confirmOrderPhoneInputLayout, confirmOrderPhoneSpinnerLayout,
          confirmOrderTopupPhoneSpinner, useAnotherNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
