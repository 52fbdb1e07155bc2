/*
 * Wraps an inflated account_join_error_fragment layout, a LinearLayout root with one TextView,
 * description, that bind must find. inflate inflates and then calls bind, and bind throws before
 * construction if description is absent.
 */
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

import sa.ixsabex.app2.R;

public final class AccountJoinErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  private AccountJoinErrorFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountJoinErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountJoinErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, and true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.account_join_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountJoinErrorFragmentBinding bind(@NonNull View rootView) {
    // There is only one lookup, so the id is used directly instead of the labelled-block pattern;
    // the search covers views beneath rootView.
    TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
    if (description == null) {
      // Names the missing view by resource name in the message.
      String missingId = rootView.getResources().getResourceName(R.id.description);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new AccountJoinErrorFragmentBinding((LinearLayout) rootView, description);
  }
}
