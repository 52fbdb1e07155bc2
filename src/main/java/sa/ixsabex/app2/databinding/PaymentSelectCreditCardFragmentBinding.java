/*
 * Binds the payment_select_credit_card_fragment layout and exposes two TextViews, a Spinner and a
 * Button under a LinearLayout root. Callers either inflate the layout or pass an existing view to
 * bind, and both paths converge there. bind resolves the caption, the minimum, the spinner and the
 * no-card button in that order, and it throws on the first one that is missing, so no partly
 * filled binding ever exists.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PaymentSelectCreditCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paymentSelectCreditCardCaption;

  @NonNull
  public final TextView paymentSelectCreditCardMinimum;

  @NonNull
  public final Spinner paymentSelectCreditCardSpinner;

  @NonNull
  public final Button paymentSelectNoCardButton;

  private PaymentSelectCreditCardFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentSelectCreditCardCaption,
      @NonNull TextView paymentSelectCreditCardMinimum,
      @NonNull Spinner paymentSelectCreditCardSpinner, @NonNull Button paymentSelectNoCardButton) {
    this.rootView = rootView;
    this.paymentSelectCreditCardCaption = paymentSelectCreditCardCaption;
    this.paymentSelectCreditCardMinimum = paymentSelectCreditCardMinimum;
    this.paymentSelectCreditCardSpinner = paymentSelectCreditCardSpinner;
    this.paymentSelectNoCardButton = paymentSelectNoCardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSelectCreditCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSelectCreditCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only provides layout parameters,
    // and attachment happens below through addView, which needs a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.payment_select_credit_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSelectCreditCardFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The four lookups run in field order, and each one overwrites id first. If several views
      // are missing, only the earliest in this order reaches the exception.
      id = R.id.payment_select_credit_card_caption;
      TextView paymentSelectCreditCardCaption = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCreditCardCaption == null) {
        break missingId;
      }

      id = R.id.payment_select_credit_card_minimum;
      TextView paymentSelectCreditCardMinimum = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCreditCardMinimum == null) {
        break missingId;
      }

      id = R.id.payment_select_credit_card_spinner;
      // The Spinner type comes from the assignment, so a view of another class under this ID
      // throws ClassCastException rather than returning null.
      Spinner paymentSelectCreditCardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCreditCardSpinner == null) {
        break missingId;
      }

      id = R.id.payment_select_no_card_button;
      Button paymentSelectNoCardButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectNoCardButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, and a root of another type throws
      // ClassCastException.
      return new PaymentSelectCreditCardFragmentBinding((LinearLayout) rootView,
          paymentSelectCreditCardCaption, paymentSelectCreditCardMinimum,
          paymentSelectCreditCardSpinner, paymentSelectNoCardButton);
    }
    // Example: if the caption and the minimum exist but the spinner does not, id holds
    // R.id.payment_select_credit_card_spinner, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
