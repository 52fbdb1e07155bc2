/*
 * Holds typed references to the hard_allocations_unallocated_row layout: an image, a name, an
 * allocation text and a plain TextView percentage under a LinearLayout root. It is built through
 * inflate or bind. HardAllocationsFragmentBinding.bind also calls this bind on the row found
 * inside that fragment layout, so a missing id here makes the fragment binding fail too.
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

public final class HardAllocationsUnallocatedRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hardAllocationAllocation;

  @NonNull
  public final ImageView hardAllocationImage;

  @NonNull
  public final TextView hardAllocationName;

  /**
   * This shares its id with the editable percentage in the list row layouts but is typed as
   * TextView. The view declared under this id in this layout must therefore be a TextView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView hardAllocationPercentage;

  private HardAllocationsUnallocatedRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hardAllocationAllocation, @NonNull ImageView hardAllocationImage,
      @NonNull TextView hardAllocationName, @NonNull TextView hardAllocationPercentage) {
    this.rootView = rootView;
    this.hardAllocationAllocation = hardAllocationAllocation;
    this.hardAllocationImage = hardAllocationImage;
    this.hardAllocationName = hardAllocationName;
    this.hardAllocationPercentage = hardAllocationPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardAllocationsUnallocatedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardAllocationsUnallocatedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the row root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.hard_allocations_unallocated_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardAllocationsUnallocatedRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in field order, and id is updated before each so the exception reports
    // the first missing one.
    missingId: {
      id = R.id.hard_allocation_allocation;
      TextView hardAllocationAllocation = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationAllocation == null) {
        break missingId;
      }

      id = R.id.hard_allocation_image;
      ImageView hardAllocationImage = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationImage == null) {
        break missingId;
      }

      id = R.id.hard_allocation_name;
      TextView hardAllocationName = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationName == null) {
        break missingId;
      }

      id = R.id.hard_allocation_percentage;
      TextView hardAllocationPercentage = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationPercentage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new HardAllocationsUnallocatedRowBinding((LinearLayout) rootView,
          hardAllocationAllocation, hardAllocationImage, hardAllocationName, hardAllocationPercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
