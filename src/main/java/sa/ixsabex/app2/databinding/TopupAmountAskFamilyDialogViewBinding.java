package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>topup_amount_ask_family_dialog_view.xml</code>
 */
public final class TopupAmountAskFamilyDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is required. bind throws rather than build a binding with any of them null.
   */
  @NonNull
  public final EditText edittextAmountFamilyShare;

  @NonNull
  public final ImageView imageAmountFamilyShare;

  @NonNull
  public final LinearLayout layoutAskFamilyShare;

  @NonNull
  public final TextView topupAmountCurrency;

  @NonNull
  public final EditText topupAmountEditText;

  private TopupAmountAskFamilyDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextAmountFamilyShare, @NonNull ImageView imageAmountFamilyShare,
      @NonNull LinearLayout layoutAskFamilyShare, @NonNull TextView topupAmountCurrency,
      @NonNull EditText topupAmountEditText) {
    this.rootView = rootView;
    this.edittextAmountFamilyShare = edittextAmountFamilyShare;
    this.imageAmountFamilyShare = imageAmountFamilyShare;
    this.layoutAskFamilyShare = layoutAskFamilyShare;
    this.topupAmountCurrency = topupAmountCurrency;
    this.topupAmountEditText = topupAmountEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TopupAmountAskFamilyDialogViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TopupAmountAskFamilyDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountAskFamilyDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TopupAmountAskFamilyDialogViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TopupAmountAskFamilyDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountAskFamilyDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, never to attach. Attaching is done below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.topup_amount_ask_family_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TopupAmountAskFamilyDialogViewBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TopupAmountAskFamilyDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountAskFamilyDialogViewBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. After a break it still holds the ID that failed, and
    // the message below uses it.
    int id;
    missingId: {
      // The five lookups run in this order and stop at the first miss. Reordering them changes
      // which absent view is named when more than one is missing. A view found under an ID but of
      // another type throws ClassCastException instead.
      id = R.id.edittext_amount_family_share;
      EditText edittextAmountFamilyShare = ViewBindings.findChildViewById(rootView, id);
      if (edittextAmountFamilyShare == null) {
        break missingId;
      }

      id = R.id.image_amount_family_share;
      ImageView imageAmountFamilyShare = ViewBindings.findChildViewById(rootView, id);
      if (imageAmountFamilyShare == null) {
        break missingId;
      }

      id = R.id.layout_ask_family_share;
      LinearLayout layoutAskFamilyShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutAskFamilyShare == null) {
        break missingId;
      }

      id = R.id.topup_amount_currency;
      TextView topupAmountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (topupAmountCurrency == null) {
        break missingId;
      }

      id = R.id.topup_amount_edit_text;
      EditText topupAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (topupAmountEditText == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a LinearLayout or this
      // throws ClassCastException.
      return new TopupAmountAskFamilyDialogViewBinding((LinearLayout) rootView,
          edittextAmountFamilyShare, imageAmountFamilyShare, layoutAskFamilyShare,
          topupAmountCurrency, topupAmountEditText);
    }
    // Turns the numeric ID into its resource name so the error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
