/*
 * Binds the porting_complete layout, giving typed access to its LinearLayout root, a Button, two
 * TextViews and a nested LinearLayout. inflate creates the tree and delegates to bind. bind
 * resolves the four ids in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing view.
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

public final class PortingCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDismiss;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layBody;

  @NonNull
  public final TextView textDetail;

  private PortingCompleteBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDismiss,
      @NonNull TextView dialogTitle, @NonNull LinearLayout layBody, @NonNull TextView textDetail) {
    this.rootView = rootView;
    this.buttonDismiss = buttonDismiss;
    this.dialogTitle = dialogTitle;
    this.layBody = layBody;
    this.textDetail = textDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortingCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortingCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the new root, not the parent; attachment is
    // done separately and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.porting_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortingCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.button_dismiss;
      Button buttonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layBody;
      LinearLayout layBody = ViewBindings.findChildViewById(rootView, id);
      if (layBody == null) {
        break missingId;
      }

      id = R.id.text_detail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new PortingCompleteBinding((LinearLayout) rootView, buttonDismiss, dialogTitle,
          layBody, textDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
