/*
 * Binds the payment_select_fragment layout, the largest here. It has nine views under a
 * LinearLayout root: a RadioGroup, two RadioButtons, a Spinner, a Button, a TextView, an EditText
 * and two view classes from the com.brametor core UI library. Both inflate overloads pass the new
 * view to bind. bind resolves every view in a fixed order and throws on the first missing ID, so a
 * returned binding has all nine fields set. The topup input layout and edit text share their IDs
 * with PaymentSelectTopupFragmentBinding, and the spinner and no-card button share theirs with
 * PaymentSelectCreditCardFragmentBinding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class PaymentSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup cardSelection;

  /**
   * The declared type is AccountCurrentBalanceView. Because findChildViewById returns whatever
   * type the assignment expects, a view of another class under current_balance_layout makes bind
   * throw ClassCastException, not NullPointerException.
   */
  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard;

  @NonNull
  public final TextView paymentSelectCardCaption;

  @NonNull
  public final RadioButton paymentSelectCreditCardButton;

  @NonNull
  public final Spinner paymentSelectCreditCardSpinner;

  @NonNull
  public final Button paymentSelectNoCardButton;

  @NonNull
  public final RadioButton paymentSelectTopupCardButton;

  @NonNull
  public final EditText paymentSelectTopupCardEdittext;

  private PaymentSelectFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup cardSelection,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard,
      @NonNull TextView paymentSelectCardCaption,
      @NonNull RadioButton paymentSelectCreditCardButton,
      @NonNull Spinner paymentSelectCreditCardSpinner, @NonNull Button paymentSelectNoCardButton,
      @NonNull RadioButton paymentSelectTopupCardButton,
      @NonNull EditText paymentSelectTopupCardEdittext) {
    this.rootView = rootView;
    this.cardSelection = cardSelection;
    this.currentBalanceLayout = currentBalanceLayout;
    this.inputLayoutPaymentSelectTopupCard = inputLayoutPaymentSelectTopupCard;
    this.paymentSelectCardCaption = paymentSelectCardCaption;
    this.paymentSelectCreditCardButton = paymentSelectCreditCardButton;
    this.paymentSelectCreditCardSpinner = paymentSelectCreditCardSpinner;
    this.paymentSelectNoCardButton = paymentSelectNoCardButton;
    this.paymentSelectTopupCardButton = paymentSelectTopupCardButton;
    this.paymentSelectTopupCardEdittext = paymentSelectTopupCardEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is a separate
    // step, guarded by the flag, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_select_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSelectFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, from card_selection to the topup
      // edit text. The first null ends the block with id naming that view, so later views are not
      // checked.
      id = R.id.card_selection;
      RadioGroup cardSelection = ViewBindings.findChildViewById(rootView, id);
      if (cardSelection == null) {
        break missingId;
      }

      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      // The input layout and its edit text are searched independently, each from the root. bind
      // does not check that one sits inside the other, only that both exist below the root.
      id = R.id.input_layout_payment_select_topup_card;
      CustomTextInputLayoutView inputLayoutPaymentSelectTopupCard =
          ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPaymentSelectTopupCard == null) {
        break missingId;
      }

      id = R.id.payment_select_card_caption;
      TextView paymentSelectCardCaption = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCardCaption == null) {
        break missingId;
      }

      id = R.id.payment_select_credit_card_button;
      RadioButton paymentSelectCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCreditCardButton == null) {
        break missingId;
      }

      id = R.id.payment_select_credit_card_spinner;
      Spinner paymentSelectCreditCardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectCreditCardSpinner == null) {
        break missingId;
      }

      id = R.id.payment_select_no_card_button;
      Button paymentSelectNoCardButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectNoCardButton == null) {
        break missingId;
      }

      id = R.id.payment_select_topup_card_button;
      RadioButton paymentSelectTopupCardButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectTopupCardButton == null) {
        break missingId;
      }

      id = R.id.payment_select_topup_card_edittext;
      EditText paymentSelectTopupCardEdittext = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectTopupCardEdittext == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root itself is cast to LinearLayout, and
      // that cast throws if the layout's root has another type.
      return new PaymentSelectFragmentBinding((LinearLayout) rootView, cardSelection,
          currentBalanceLayout, inputLayoutPaymentSelectTopupCard, paymentSelectCardCaption,
          paymentSelectCreditCardButton, paymentSelectCreditCardSpinner, paymentSelectNoCardButton,
          paymentSelectTopupCardButton, paymentSelectTopupCardEdittext);
    }
    // Example: if the topup card button is present but its edit text is not, id holds
    // R.id.payment_select_topup_card_edittext, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
