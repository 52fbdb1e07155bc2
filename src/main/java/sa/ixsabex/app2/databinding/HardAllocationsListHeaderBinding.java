/*
 * Holds typed references to the two total text views of the hard_allocations_list_header layout
 * under a LinearLayout root. Both inflate methods end in bind, which looks up each view by id and
 * throws a NullPointerException naming the first one not found, so the fields are never null once
 * built.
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

public final class HardAllocationsListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hardAllocationHeaderTotalAllocation;

  @NonNull
  public final TextView hardAllocationHeaderTotalPercent;

  private HardAllocationsListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hardAllocationHeaderTotalAllocation,
      @NonNull TextView hardAllocationHeaderTotalPercent) {
    this.rootView = rootView;
    this.hardAllocationHeaderTotalAllocation = hardAllocationHeaderTotalAllocation;
    this.hardAllocationHeaderTotalPercent = hardAllocationHeaderTotalPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardAllocationsListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag give a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardAllocationsListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflating detached, so bind receives the layout root;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.hard_allocations_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardAllocationsListHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id holds the total allocation id or the total percent id, whichever lookup
    // failed first.
    missingId: {
      id = R.id.hard_allocation_header_total_allocation;
      TextView hardAllocationHeaderTotalAllocation = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationHeaderTotalAllocation == null) {
        break missingId;
      }

      id = R.id.hard_allocation_header_total_percent;
      TextView hardAllocationHeaderTotalPercent = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationHeaderTotalPercent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new HardAllocationsListHeaderBinding((LinearLayout) rootView,
          hardAllocationHeaderTotalAllocation, hardAllocationHeaderTotalPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
