/*
 * Holds typed references to one hard_allocations_list_row: an image, a name, an allocation text
 * and an editable percentage field, under a LinearLayout root. Rows are created by inflate or by
 * bind on an existing view. Either path runs the four lookups in bind, which throw on the first
 * missing id, so a built binding always has all four views.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class HardAllocationsListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hardAllocationAllocation;

  @NonNull
  public final ImageView hardAllocationImage;

  @NonNull
  public final TextView hardAllocationName;

  /**
   * The unallocated row uses the same id for a plain TextView. Here the view is an EditText, so
   * its text can be edited in place.
   */
  @NonNull
  public final EditText hardAllocationPercentage;

  private HardAllocationsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hardAllocationAllocation, @NonNull ImageView hardAllocationImage,
      @NonNull TextView hardAllocationName, @NonNull EditText hardAllocationPercentage) {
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
  public static HardAllocationsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardAllocationsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind always sees the row root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.hard_allocations_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardAllocationsListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run allocation, image, name, percentage. id keeps the one being tried, so the thrown
    // message names the first absent view.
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
      EditText hardAllocationPercentage = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationPercentage == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new HardAllocationsListRowBinding((LinearLayout) rootView, hardAllocationAllocation,
          hardAllocationImage, hardAllocationName, hardAllocationPercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
