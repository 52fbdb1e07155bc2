/*
 * Holds the views of the plan_gift_fragment layout in one object: a LinearLayout root with a
 * CustomAutoCompleteView and a CustomTextInputLayoutView found by ID. Both inflate overloads
 * create the layout and pass its root to bind, and callers may also call bind directly on a root
 * they already have. bind either returns a binding with every field set or throws, naming the ID
 * it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomAutoCompleteView;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class PlanGiftFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomAutoCompleteView confirmPurchaseGiftPhoneNumber;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutConfirmPurchaseGiftPhoneNumber;

  /**
   * The constructor is private, so every instance comes from bind, and bind passes only views it
   * has already checked are non-null.
   */
  private PlanGiftFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAutoCompleteView confirmPurchaseGiftPhoneNumber,
      @NonNull CustomTextInputLayoutView inputLayoutConfirmPurchaseGiftPhoneNumber) {
    this.rootView = rootView;
    this.confirmPurchaseGiftPhoneNumber = confirmPurchaseGiftPhoneNumber;
    this.inputLayoutConfirmPurchaseGiftPhoneNumber = inputLayoutConfirmPurchaseGiftPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanGiftFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanGiftFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use the parent to build the root's layout params without
    // attaching it. The addView call below does the attaching, and only when attachToParent is
    // set.
    View root = inflater.inflate(R.layout.plan_gift_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanGiftFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, and id still
    // holds the ID that failed. For example, if the auto-complete view is found but the input
    // layout is not, id is input_layout_confirm_purchase_gift_phone_number when the exception is
    // built.
    missingId: {
      id = R.id.confirm_purchase_gift_phone_number;
      CustomAutoCompleteView confirmPurchaseGiftPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseGiftPhoneNumber == null) {
        break missingId;
      }

      id = R.id.input_layout_confirm_purchase_gift_phone_number;
      CustomTextInputLayoutView inputLayoutConfirmPurchaseGiftPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutConfirmPurchaseGiftPhoneNumber == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new PlanGiftFragmentBinding((LinearLayout) rootView, confirmPurchaseGiftPhoneNumber,
          inputLayoutConfirmPurchaseGiftPhoneNumber);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
