/*
 * Holds typed references to the views of the more_layout_device_sublayout resource, whose root is
 * a LinearLayout. Both inflate methods inflate and then call bind. bind finds the five required
 * children by id, throws a NullPointerException naming the first absent one, and otherwise stores
 * them in final fields.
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

import com.brametor.android.core.ui.views.ExpandedListView;

import sa.ixsabex.app2.R;

public final class MoreLayoutDeviceSublayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutAllDevices;

  @NonNull
  public final ImageView subscriberDeviceIcon;

  @NonNull
  public final TextView subscriberName;

  @NonNull
  public final ExpandedListView subscribersList;

  @NonNull
  public final TextView textViewManageDevice;

  private MoreLayoutDeviceSublayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutAllDevices, @NonNull ImageView subscriberDeviceIcon,
      @NonNull TextView subscriberName, @NonNull ExpandedListView subscribersList,
      @NonNull TextView textViewManageDevice) {
    this.rootView = rootView;
    this.linearLayoutAllDevices = linearLayoutAllDevices;
    this.subscriberDeviceIcon = subscriberDeviceIcon;
    this.subscriberName = subscriberName;
    this.subscribersList = subscribersList;
    this.textViewManageDevice = textViewManageDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLayoutDeviceSublayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLayoutDeviceSublayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the larger binding: inflate detached, attach by hand when asked (which needs
    // a non-null parent), then bind the inflated root itself.
    View root = inflater.inflate(R.layout.more_layout_device_sublayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLayoutDeviceSublayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves it on the failed lookup. If
    // subscriber_name is missing, the first two views are found and the message names
    // subscriber_name.
    missingId: {
      id = R.id.linear_layout_all_devices;
      LinearLayout linearLayoutAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAllDevices == null) {
        break missingId;
      }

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

      id = R.id.subscribers_list;
      ExpandedListView subscribersList = ViewBindings.findChildViewById(rootView, id);
      if (subscribersList == null) {
        break missingId;
      }

      id = R.id.text_view_manage_device;
      TextView textViewManageDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewManageDevice == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // after all five children were found.
      return new MoreLayoutDeviceSublayoutBinding((LinearLayout) rootView, linearLayoutAllDevices,
          subscriberDeviceIcon, subscriberName, subscribersList, textViewManageDevice);
    }
    // Translates the id left by the failed step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
