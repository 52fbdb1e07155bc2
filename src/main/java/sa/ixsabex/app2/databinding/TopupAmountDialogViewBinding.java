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

import com.google.android.material.textfield.TextInputEditText;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>topup_amount_dialog_view.xml</code>
 */
public final class TopupAmountDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topupAmountCurrency;

  /**
   * Declared as the Material TextInputEditText. A plain EditText under this ID throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final TextInputEditText topupAmountEditText;

  private TopupAmountDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView topupAmountCurrency, @NonNull TextInputEditText topupAmountEditText) {
    this.rootView = rootView;
    this.topupAmountCurrency = topupAmountCurrency;
    this.topupAmountEditText = topupAmountEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TopupAmountDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TopupAmountDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached so the root still gets layout params from parent. Attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.topup_amount_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TopupAmountDialogViewBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TopupAmountDialogViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogViewBinding bind(@NonNull View rootView) {
    // id keeps the ID of the latest lookup. After a break it names the first view that was not
    // found.
    int id;
    missingId: {
      // The currency label is checked first. If both views are absent, only the currency ID is
      // reported.
      id = R.id.topup_amount_currency;
      TextView topupAmountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (topupAmountCurrency == null) {
        break missingId;
      }

      id = R.id.topup_amount_edit_text;
      TextInputEditText topupAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (topupAmountEditText == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be a LinearLayout or this throws
      // ClassCastException.
      return new TopupAmountDialogViewBinding((LinearLayout) rootView, topupAmountCurrency,
          topupAmountEditText);
    }
    // Converts the numeric ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
