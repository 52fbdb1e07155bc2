/*
 * Wraps the activity_mandatory_update layout, a RelativeLayout root with a button bar container,
 * two text views and a button, in one object. The inflate overloads load the layout and call bind.
 * bind resolves the four children in order and either builds the binding with all of them or
 * throws a NullPointerException naming the first absent id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ActivityMandatoryUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Button updatePlaystore;

  private ActivityMandatoryUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull Button updatePlaystore) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.textView = textView;
    this.textView2 = textView2;
    this.updatePlaystore = updatePlaystore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, which keeps root pointing at the layout itself; attaching
    // is done through addView only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mandatory_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMandatoryUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // For example, a layout that has button_bar but lacks textView stops at the second check, and
    // the message names textView even if updatePlaystore is also absent.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.updatePlaystore;
      Button updatePlaystore = ViewBindings.findChildViewById(rootView, id);
      if (updatePlaystore == null) {
        break missingId;
      }

      // Only reached once all four lookups returned a view; the root must be a RelativeLayout or
      // the cast throws ClassCastException.
      return new ActivityMandatoryUpdateBinding((RelativeLayout) rootView, buttonBar, textView,
          textView2, updatePlaystore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
