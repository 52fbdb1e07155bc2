/*
 * Wraps the ineligible_generic_fragment layout: a LinearLayout root holding a message TextView and
 * a Button with ID purchase_sim_contact_support_button. Inflation always ends in bind, which
 * resolves the message first and the button second. It returns the holder only when both exist and
 * otherwise throws with the resource name of the first that is missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class IneligibleGenericFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ineligibleMessage;

  @NonNull
  public final Button purchaseSimContactSupportButton;

  private IneligibleGenericFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ineligibleMessage,
      @NonNull Button purchaseSimContactSupportButton) {
    this.rootView = rootView;
    this.ineligibleMessage = ineligibleMessage;
    this.purchaseSimContactSupportButton = purchaseSimContactSupportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IneligibleGenericFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so nothing is attached and the root gets
    // no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IneligibleGenericFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ineligible_generic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IneligibleGenericFragmentBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // Because ineligible_message is checked before the button, a layout missing both reports
    // ineligible_message. Once that is present, the button error shows up on the next bind.
    missingId: {
      id = R.id.ineligible_message;
      TextView ineligibleMessage = ViewBindings.findChildViewById(rootView, id);
      if (ineligibleMessage == null) {
        break missingId;
      }

      id = R.id.purchase_sim_contact_support_button;
      Button purchaseSimContactSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSimContactSupportButton == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout root's class; another root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new IneligibleGenericFragmentBinding((LinearLayout) rootView, ineligibleMessage,
          purchaseSimContactSupportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
