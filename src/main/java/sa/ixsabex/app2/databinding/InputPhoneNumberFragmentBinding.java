/*
 * Binds a layout whose RelativeLayout root holds a warning text view, a Material text input field
 * and an included divider. inflate creates the tree and delegates to bind, which finds each view
 * by id, stops at the first one missing and reports it by name in a NullPointerException. The
 * divider is not kept as a plain view: bind wraps it in its own binding, so its parts are reached
 * through topDivider.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import sa.ixsabex.app2.R;

public final class InputPhoneNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView autoResumptionOfSuspendedSubscriptionWarningView;

  @NonNull
  public final TextInputEditText editPhoneNumber;

  /**
   * Binding of the included divider, built by HorizontalListDividerBinding.bind from the view
   * found under R.id.top_divider.
   */
  @NonNull
  public final HorizontalListDividerBinding topDivider;

  private InputPhoneNumberFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView autoResumptionOfSuspendedSubscriptionWarningView,
      @NonNull TextInputEditText editPhoneNumber, @NonNull HorizontalListDividerBinding topDivider) {
    this.rootView = rootView;
    this.autoResumptionOfSuspendedSubscriptionWarningView = autoResumptionOfSuspendedSubscriptionWarningView;
    this.editPhoneNumber = editPhoneNumber;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation and only on request, so passing true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.input_phone_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPhoneNumberFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_resumption_of_suspended_subscription_warning_view;
      TextView autoResumptionOfSuspendedSubscriptionWarningView = ViewBindings.findChildViewById(rootView, id);
      if (autoResumptionOfSuspendedSubscriptionWarningView == null) {
        break missingId;
      }

      id = R.id.edit_phone_number;
      TextInputEditText editPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNumber == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // The included layout is looked up as a plain View because its own binding class handles
      // what it contains. The null check must come first, since that bind is only ever handed a
      // view that was found.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }
      HorizontalListDividerBinding binding_topDivider = HorizontalListDividerBinding.bind(topDivider);

      return new InputPhoneNumberFragmentBinding((RelativeLayout) rootView,
          autoResumptionOfSuspendedSubscriptionWarningView, editPhoneNumber, binding_topDivider);
    }
    // Every break lands here with id set to the lookup that failed, so the message names that one
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
