/*
 * Binds the oobe_complete_view layout, a LinearLayout root with one required Button. bind finds
 * that Button by ID or else throws a NullPointerException naming the ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class OobeCompleteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addGoogleAccountButton;

  private OobeCompleteViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button addGoogleAccountButton) {
    this.rootView = rootView;
    this.addGoogleAccountButton = addGoogleAccountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OobeCompleteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OobeCompleteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attachment stays false; adding happens in the
    // next step only when asked for.
    View root = inflater.inflate(R.layout.oobe_complete_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OobeCompleteViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block has one exit. If add_google_account_button is
    // absent, control leaves the block with id already set to it, and the message below names that
    // ID.
    missingId: {
      id = R.id.add_google_account_button;
      Button addGoogleAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (addGoogleAccountButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new OobeCompleteViewBinding((LinearLayout) rootView, addGoogleAccountButton);
    }
    // The integer ID becomes its package:type/entry name, so the error text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
