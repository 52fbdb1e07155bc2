/*
 * Binds the four required child views of the details_current_usage_item layout, whose root is a
 * LinearLayout, into final fields so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, which resolves each child by id in a fixed order and throws an exception
 * naming the first id that is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DetailsCurrentUsageItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView detailsCurrentUsage;

  public final LinearLayout deviceName;

  public final TextView subscriberLabel;

  public final TextView subscriberSelfTag;

  private DetailsCurrentUsageItemBinding(LinearLayout rootView, TextView detailsCurrentUsage,
      LinearLayout deviceName, TextView subscriberLabel, TextView subscriberSelfTag) {
    this.rootView = rootView;
    this.detailsCurrentUsage = detailsCurrentUsage;
    this.deviceName = deviceName;
    this.subscriberLabel = subscriberLabel;
    this.subscriberSelfTag = subscriberSelfTag;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DetailsCurrentUsageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailsCurrentUsageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies layout params, and adding to
    // it is done explicitly below. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.details_current_usage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsCurrentUsageItemBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it holds the id of the
    // first missing view for the message below.
    missingId: {
      id = R.id.details_current_usage;
      TextView detailsCurrentUsage = ViewBindings.findChildViewById(rootView, id);
      if (detailsCurrentUsage == null) {
        break missingId;
      }

      id = R.id.device_name;
      LinearLayout deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.subscriber_label;
      TextView subscriberLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriberLabel == null) {
        break missingId;
      }

      id = R.id.subscriber_self_tag;
      TextView subscriberSelfTag = ViewBindings.findChildViewById(rootView, id);
      if (subscriberSelfTag == null) {
        break missingId;
      }

      return new DetailsCurrentUsageItemBinding((LinearLayout) rootView, detailsCurrentUsage,
          deviceName, subscriberLabel, subscriberSelfTag);
    }
    // For example, if subscriber_label is absent, the block exits with id equal to
    // R.id.subscriber_label and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
