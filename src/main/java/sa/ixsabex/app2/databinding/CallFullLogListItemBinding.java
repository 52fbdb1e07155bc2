/*
 * Maps one call-log list row onto five typed fields: two icons and the duration, phone number and
 * timestamp texts. Rows come either from inflate, which builds the call_full_log_list_item tree
 * and binds it, or from bind on a recycled or externally inflated row. bind looks the views up in
 * declaration order and fails on the first one absent from the tree. The holder keeps no state
 * beyond these final references and the root it returns from getRoot.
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

public final class CallFullLogListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView directionIcon;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView timestamp;

  private CallFullLogListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView directionIcon, @NonNull TextView duration, @NonNull ImageView phoneIcon,
      @NonNull TextView phoneNumber, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.directionIcon = directionIcon;
    this.duration = duration;
    this.phoneIcon = phoneIcon;
    this.phoneNumber = phoneNumber;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallFullLogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallFullLogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For list rows, the parent usually supplies layout params while attachToParent stays false so
    // the list container can add the row itself. Passing true with a null parent fails on the
    // addView call.
    View root = inflater.inflate(R.layout.call_full_log_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallFullLogListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets the five lookups share one failure path. Each null check jumps
    // straight past the constructor call to the exception code after the block.
    missingId: {
      id = R.id.direction_icon;
      ImageView directionIcon = ViewBindings.findChildViewById(rootView, id);
      if (directionIcon == null) {
        break missingId;
      }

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

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // This is reached only when all five lookups returned non-null, so every public field of the
      // new holder is set.
      return new CallFullLogListItemBinding((RelativeLayout) rootView, directionIcon, duration,
          phoneIcon, phoneNumber, timestamp);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so a row lacking its
    // timestamp reports that entry's full name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
