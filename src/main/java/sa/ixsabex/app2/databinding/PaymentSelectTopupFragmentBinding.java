/*
 * Binds the payment_select_topup_fragment layout, a LinearLayout root with a
 * CustomTextInputLayoutView from the com.brametor core UI library and an EditText. Both inflate
 * overloads end in bind. bind checks the input layout and then the edit text, and builds the
 * binding only when both are found. These two IDs also appear in PaymentSelectFragmentBinding, so
 * code reading them through either binding uses the same resource IDs.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class PaymentSelectTopupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard;

  @NonNull
  public final EditText paymentSelectTopupCardEdittext;

  private PaymentSelectTopupFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard,
      @NonNull EditText paymentSelectTopupCardEdittext) {
    this.rootView = rootView;
    this.inputLayoutPaymentSelectTopupCard = inputLayoutPaymentSelectTopupCard;
    this.paymentSelectTopupCardEdittext = paymentSelectTopupCardEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSelectTopupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSelectTopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent for layout parameters, and addView runs only when
    // asked. A null parent with attachToParent true therefore throws there.
    View root = inflater.inflate(R.layout.payment_select_topup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSelectTopupFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each search lets the exception below report exactly the view that was
      // not found. The input layout is checked first.
      id = R.id.input_layout_payment_select_topup_card;
      CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard =
          ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPaymentSelectTopupCard == null) {
        break missingId;
      }

      id = R.id.payment_select_topup_card_edittext;
      EditText paymentSelectTopupCardEdittext = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectTopupCardEdittext == null) {
        break missingId;
      }

      return new PaymentSelectTopupFragmentBinding((LinearLayout) rootView,
          inputLayoutPaymentSelectTopupCard, paymentSelectTopupCardEdittext);
    }
    // Example: with both views missing, the message names input_layout_payment_select_topup_card,
    // because the search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
