/*
 * Binds a smaller call-log row that has only a duration text, a phone icon and a phone number, for
 * the call_log_by_number_list_item layout. inflate builds the tree and defers to bind. bind
 * searches for the three children in turn and either returns a holder over all of them or throws
 * naming the first missing one. getRoot hands back the RelativeLayout at the top of the row.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CallLogByNumberListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneNumber;

  private CallLogByNumberListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView duration, @NonNull ImageView phoneIcon, @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.duration = duration;
    this.phoneIcon = phoneIcon;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLogByNumberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLogByNumberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the row is only added to parent when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.call_log_by_number_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLogByNumberListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order follows the field order, so when several views are missing the error
      // names the earliest of duration, phone_icon and phone_number.
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with a ClassCastException if the view passed to bind has a
      // different root type.
      return new CallLogByNumberListItemBinding((RelativeLayout) rootView, duration, phoneIcon,
          phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
