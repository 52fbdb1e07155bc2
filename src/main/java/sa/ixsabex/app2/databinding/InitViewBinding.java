/*
 * Wraps the init_view layout, exposing its LinearLayout root, two buttons with IDs
 * btnBecomeACustomer and btnConnect, and a TextView with ID textView1. Inflation always ends in
 * bind, which resolves the three children in that order and throws naming the first one it cannot
 * find.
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

public final class InitViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBecomeACustomer;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView textView1;

  private InitViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnBecomeACustomer,
      @NonNull Button btnConnect, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.btnBecomeACustomer = btnBecomeACustomer;
    this.btnConnect = btnConnect;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root for bind. The parent only
    // contributes layout parameters, and attaching happens in addView when requested.
    View root = inflater.inflate(R.layout.init_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitViewBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // If several children are absent, only the first in lookup order is reported; for example,
    // missing btnConnect and textView1 gives an error naming btnConnect.
    missingId: {
      id = R.id.btnBecomeACustomer;
      Button btnBecomeACustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnBecomeACustomer == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so none of the fields can be null. The root
      // must be a LinearLayout or the cast throws.
      return new InitViewBinding((LinearLayout) rootView, btnBecomeACustomer, btnConnect, textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
