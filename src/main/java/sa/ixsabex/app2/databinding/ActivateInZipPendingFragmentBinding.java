/*
 * Wraps the activate_in_zip_pending_fragment layout, a RelativeLayout root with four text views,
 * in one object whose public fields give direct access to each view. Both inflate overloads end in
 * bind, which looks up the four ids in a fixed order and builds the object only when all are
 * found. Otherwise it throws a NullPointerException naming the first absent id, so callers never
 * see a partly filled binding.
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

import sa.ixsabex.app2.R;

public final class ActivateInZipPendingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountJoinCurrentNumber;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTimeStamp;

  @NonNull
  public final TextView txtZipCode;

  private ActivateInZipPendingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountJoinCurrentNumber, @NonNull TextView txtDescription,
      @NonNull TextView txtTimeStamp, @NonNull TextView txtZipCode) {
    this.rootView = rootView;
    this.accountJoinCurrentNumber = accountJoinCurrentNumber;
    this.txtDescription = txtDescription;
    this.txtTimeStamp = txtTimeStamp;
    this.txtZipCode = txtZipCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivateInZipPendingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivateInZipPendingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns this layout's root instead of the parent; when
    // attachToParent is true, addView attaches it and parent must then be non-null.
    View root = inflater.inflate(R.layout.activate_in_zip_pending_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivateInZipPendingFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of the checks decides the error: if txtDescription and txtZipCode are both absent,
    // id stops at txtDescription and that is the name reported.
    missingId: {
      id = R.id.account_join_current_number;
      TextView accountJoinCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinCurrentNumber == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTimeStamp;
      TextView txtTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeStamp == null) {
        break missingId;
      }

      id = R.id.txtZipCode;
      TextView txtZipCode = ViewBindings.findChildViewById(rootView, id);
      if (txtZipCode == null) {
        break missingId;
      }

      // rootView itself must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivateInZipPendingFragmentBinding((RelativeLayout) rootView,
          accountJoinCurrentNumber, txtDescription, txtTimeStamp, txtZipCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
