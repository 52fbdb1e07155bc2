/*
 * Binds the device_layout layout: a RelativeLayout root holding device name and number texts, an
 * info container, an icon and a list. Both inflate overloads funnel into bind, which looks up the
 * five children in a fixed order and stops at the first one missing, throwing with its resource
 * name. Otherwise all fields are set once and never change.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DeviceLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView deviceInfoName;

  public final TextView deviceInfoNumber;

  public final RelativeLayout layoutDeviceInfo;

  /**
   * Found under the framework id android.R.id.list rather than an id from the app's own R class,
   * so the layout must declare it with that framework id.
   */
  public final ListView list;

  public final ImageView subscriberDeviceIcon;

  private DeviceLayoutBinding(RelativeLayout rootView, TextView deviceInfoName,
      TextView deviceInfoNumber, RelativeLayout layoutDeviceInfo, ListView list,
      ImageView subscriberDeviceIcon) {
    this.rootView = rootView;
    this.deviceInfoName = deviceInfoName;
    this.deviceInfoNumber = deviceInfoNumber;
    this.layoutDeviceInfo = layoutDeviceInfo;
    this.list = list;
    this.subscriberDeviceIcon = subscriberDeviceIcon;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DeviceLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params, but the view is added only when attachToParent is true. A
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceLayoutBinding bind(View rootView) {
    int id;
    // Each step stores the id before the lookup so the message below can name the child that
    // failed.
    missingId: {
      id = R.id.device_info_name;
      TextView deviceInfoName = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoName == null) {
        break missingId;
      }

      id = R.id.device_info_number;
      TextView deviceInfoNumber = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoNumber == null) {
        break missingId;
      }

      id = R.id.layout_device_info;
      RelativeLayout layoutDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceInfo == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.subscriber_device_icon;
      ImageView subscriberDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriberDeviceIcon == null) {
        break missingId;
      }

      return new DeviceLayoutBinding((RelativeLayout) rootView, deviceInfoName, deviceInfoNumber,
          layoutDeviceInfo, list, subscriberDeviceIcon);
    }
    // For instance, if the list is absent, id equals android.R.id.list and the message ends with
    // android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
