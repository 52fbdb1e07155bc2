/*
 * Binds a RelativeLayout-rooted screen and exposes two children: a LinearLayout named container
 * and a WarningHeaderView named suspensionWarnningView. bind finds container first and the warning
 * view second, and throws with the name of the first ID that is missing. Once both are found, it
 * wraps them together with the root. inflate creates the view tree, adds it to a parent if asked,
 * and then hands it to bind.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupBillingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  private ConfirmOrderTopupBillingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull WarningHeaderView suspensionWarnningView) {
    this.rootView = rootView;
    this.container = container;
    this.suspensionWarnningView = suspensionWarnningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupBillingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupBillingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Adding the root to parent happens below, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.confirm_order_topup_billing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupBillingFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This lookup runs only if container was found, so a layout missing both views reports
      // container.
      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the layout's root to be that type; any other root fails
      // here with ClassCastException.
      return new ConfirmOrderTopupBillingFragmentBinding((RelativeLayout) rootView, container,
          suspensionWarnningView);
    }
    // If the warning view is missing, id still holds suspension_warnning_view from the step above,
    // and that entry name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
