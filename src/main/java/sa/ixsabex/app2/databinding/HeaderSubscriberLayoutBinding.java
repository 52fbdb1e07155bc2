/*
 * Holds typed references to the subscriber header views: a device icon plus name, number and
 * self-tag texts, under a LinearLayout root. The header_subscriber_layout is either inflated or an
 * existing view is passed to bind, after which the fields are read directly. bind checks the four
 * ids in field order and throws on the first missing one, so none of the fields is ever null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class HeaderSubscriberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView subscriberDeviceIcon;

  @NonNull
  public final TextView subscriberName;

  @NonNull
  public final TextView subscriberNumber;

  @NonNull
  public final TextView subscriberSelfTag;

  private HeaderSubscriberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView subscriberDeviceIcon, @NonNull TextView subscriberName,
      @NonNull TextView subscriberNumber, @NonNull TextView subscriberSelfTag) {
    this.rootView = rootView;
    this.subscriberDeviceIcon = subscriberDeviceIcon;
    this.subscriberName = subscriberName;
    this.subscriberNumber = subscriberNumber;
    this.subscriberSelfTag = subscriberSelfTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSubscriberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSubscriberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so bind gets the layout root; the manual addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_subscriber_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSubscriberLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the missing view. For example, a
    // layout that has the icon and name but lacks subscriber_number reports subscriber_number.
    missingId: {
      id = R.id.subscriber_device_icon;
      ImageView subscriberDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriberDeviceIcon == null) {
        break missingId;
      }

      id = R.id.subscriber_name;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      id = R.id.subscriber_number;
      TextView subscriberNumber = ViewBindings.findChildViewById(rootView, id);
      if (subscriberNumber == null) {
        break missingId;
      }

      id = R.id.subscriber_self_tag;
      TextView subscriberSelfTag = ViewBindings.findChildViewById(rootView, id);
      if (subscriberSelfTag == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a LinearLayout.
      return new HeaderSubscriberLayoutBinding((LinearLayout) rootView, subscriberDeviceIcon,
          subscriberName, subscriberNumber, subscriberSelfTag);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
