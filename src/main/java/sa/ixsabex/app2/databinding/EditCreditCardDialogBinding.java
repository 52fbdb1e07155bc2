/*
 * Binds the edit_credit_card_dialog layout under a RelativeLayout root: three TextViews, two
 * LinearLayouts and two CheckBoxes named for autopay, default and delete. inflate builds the view
 * tree and passes it to bind, which locates all seven children by id before the private
 * constructor stores them in final fields. Nothing here wires listeners or reads checkbox state;
 * the binding only exposes the views for callers to use.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class EditCreditCardDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three TextView fields are bound by id, and no text is assigned to them here.
   */
  @NonNull
  public final TextView autopayCreditCardTextview;

  @NonNull
  public final TextView defaultCreditCardTextview;

  @NonNull
  public final TextView deleteCreditCardTextview;

  /**
   * linearAutopayCreditCard and linearDefaultCreditCard are looked up separately from the
   * checkboxes, so this code does not depend on which views sit inside which row.
   */
  @NonNull
  public final LinearLayout linearAutopayCreditCard;

  @NonNull
  public final LinearLayout linearDefaultCreditCard;

  /**
   * bind leaves both CheckBoxes in whatever checked state the layout inflated them with.
   */
  @NonNull
  public final CheckBox makeCreditCardAutopayCheckbox;

  @NonNull
  public final CheckBox makeCreditCardDefaultCheckbox;

  /**
   * Takes the root and the seven views bind has already checked; the constructor itself validates
   * nothing.
   */
  private EditCreditCardDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView autopayCreditCardTextview, @NonNull TextView defaultCreditCardTextview,
      @NonNull TextView deleteCreditCardTextview, @NonNull LinearLayout linearAutopayCreditCard,
      @NonNull LinearLayout linearDefaultCreditCard,
      @NonNull CheckBox makeCreditCardAutopayCheckbox,
      @NonNull CheckBox makeCreditCardDefaultCheckbox) {
    this.rootView = rootView;
    this.autopayCreditCardTextview = autopayCreditCardTextview;
    this.defaultCreditCardTextview = defaultCreditCardTextview;
    this.deleteCreditCardTextview = deleteCreditCardTextview;
    this.linearAutopayCreditCard = linearAutopayCreditCard;
    this.linearDefaultCreditCard = linearDefaultCreditCard;
    this.makeCreditCardAutopayCheckbox = makeCreditCardAutopayCheckbox;
    this.makeCreditCardDefaultCheckbox = makeCreditCardDefaultCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCreditCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the root stays detached and the caller must add getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCreditCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, and that call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_credit_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCreditCardDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups go through the autopay, default and delete textviews, then the two rows, then the
      // two checkboxes. If delete_credit_card_textview and make_credit_card_default_checkbox are
      // both missing, only delete_credit_card_textview is named.
      id = R.id.autopay_credit_card_textview;
      TextView autopayCreditCardTextview = ViewBindings.findChildViewById(rootView, id);
      if (autopayCreditCardTextview == null) {
        break missingId;
      }

      id = R.id.default_credit_card_textview;
      TextView defaultCreditCardTextview = ViewBindings.findChildViewById(rootView, id);
      if (defaultCreditCardTextview == null) {
        break missingId;
      }

      id = R.id.delete_credit_card_textview;
      TextView deleteCreditCardTextview = ViewBindings.findChildViewById(rootView, id);
      if (deleteCreditCardTextview == null) {
        break missingId;
      }

      id = R.id.linear_autopay_credit_card;
      LinearLayout linearAutopayCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (linearAutopayCreditCard == null) {
        break missingId;
      }

      id = R.id.linear_default_credit_card;
      LinearLayout linearDefaultCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (linearDefaultCreditCard == null) {
        break missingId;
      }

      id = R.id.make_credit_card_autopay_checkbox;
      CheckBox makeCreditCardAutopayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (makeCreditCardAutopayCheckbox == null) {
        break missingId;
      }

      id = R.id.make_credit_card_default_checkbox;
      CheckBox makeCreditCardDefaultCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (makeCreditCardDefaultCheckbox == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new EditCreditCardDialogBinding((RelativeLayout) rootView, autopayCreditCardTextview,
          defaultCreditCardTextview, deleteCreditCardTextview, linearAutopayCreditCard,
          linearDefaultCreditCard, makeCreditCardAutopayCheckbox, makeCreditCardDefaultCheckbox);
    }
    // Converts the int id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
