/*
 * Binds a layout rooted in a RelativeLayout with four required children: three RelativeLayout
 * items and one ImageView. inflate creates the view tree and hands it to bind. bind checks each
 * child in field order and either builds the binding or throws a NullPointerException naming the
 * first absent id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MoreAdvancedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clearCacheListItem;

  @NonNull
  public final ImageView reprogramDeviceListDevider;

  @NonNull
  public final RelativeLayout reprogramDeviceListItem;

  @NonNull
  public final RelativeLayout syncWithServersListItem;

  private MoreAdvancedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clearCacheListItem,
      @NonNull ImageView reprogramDeviceListDevider,
      @NonNull RelativeLayout reprogramDeviceListItem,
      @NonNull RelativeLayout syncWithServersListItem) {
    this.rootView = rootView;
    this.clearCacheListItem = clearCacheListItem;
    this.reprogramDeviceListDevider = reprogramDeviceListDevider;
    this.reprogramDeviceListItem = reprogramDeviceListItem;
    this.syncWithServersListItem = syncWithServersListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAdvancedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAdvancedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so it returns the new view rather than parent; a true
    // attachToParent then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.more_advanced_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAdvancedLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup reassigns id before the null check, so when a break leaves the block id still
    // names the view that was missing; with only syncWithServersListItem absent, the three earlier
    // lookups succeed and the message names syncWithServersListItem.
    missingId: {
      id = R.id.clearCacheListItem;
      // findChildViewById returns null when no view below rootView has this id.
      RelativeLayout clearCacheListItem = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheListItem == null) {
        break missingId;
      }

      id = R.id.reprogramDeviceListDevider;
      ImageView reprogramDeviceListDevider = ViewBindings.findChildViewById(rootView, id);
      if (reprogramDeviceListDevider == null) {
        break missingId;
      }

      id = R.id.reprogramDeviceListItem;
      RelativeLayout reprogramDeviceListItem = ViewBindings.findChildViewById(rootView, id);
      if (reprogramDeviceListItem == null) {
        break missingId;
      }

      id = R.id.syncWithServersListItem;
      RelativeLayout syncWithServersListItem = ViewBindings.findChildViewById(rootView, id);
      if (syncWithServersListItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; otherwise ClassCastException
      // is thrown.
      return new MoreAdvancedLayoutBinding((RelativeLayout) rootView, clearCacheListItem,
          reprogramDeviceListDevider, reprogramDeviceListItem, syncWithServersListItem);
    }
    // The message carries the id's full package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
