/*
 * Holds typed references to a hard_allocations_with_used_list_row under a LinearLayout root. It
 * has the same image, name, allocation and editable percentage views as the plain list row, plus a
 * text view for a used percentage. The view is inflated detached and optionally added to the
 * parent, then bind resolves each id and throws on the first absent one.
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

public final class HardAllocationsWithUsedListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hardAllocationAllocation;

  @NonNull
  public final ImageView hardAllocationImage;

  @NonNull
  public final TextView hardAllocationName;

  @NonNull
  public final EditText hardAllocationPercentage;

  /**
   * This is the only view this row has beyond HardAllocationsListRowBinding. It is looked up last,
   * so it is reported missing only when the other four are present.
   */
  @NonNull
  public final TextView hardAllocationUsedPercentage;

  private HardAllocationsWithUsedListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hardAllocationAllocation, @NonNull ImageView hardAllocationImage,
      @NonNull TextView hardAllocationName, @NonNull EditText hardAllocationPercentage,
      @NonNull TextView hardAllocationUsedPercentage) {
    this.rootView = rootView;
    this.hardAllocationAllocation = hardAllocationAllocation;
    this.hardAllocationImage = hardAllocationImage;
    this.hardAllocationName = hardAllocationName;
    this.hardAllocationPercentage = hardAllocationPercentage;
    this.hardAllocationUsedPercentage = hardAllocationUsedPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardAllocationsWithUsedListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardAllocationsWithUsedListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so bind always receives this row's root;
    // with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.hard_allocations_with_used_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardAllocationsWithUsedListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in order: allocation, image, name, percentage, used percentage. A break
    // keeps id at the failing one for the message.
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
      // The cast to EditText happens on assignment, so a view of another type under this id throws
      // ClassCastException rather than breaking out.
      EditText hardAllocationPercentage = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationPercentage == null) {
        break missingId;
      }

      id = R.id.hard_allocation_used_percentage;
      TextView hardAllocationUsedPercentage = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationUsedPercentage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new HardAllocationsWithUsedListRowBinding((LinearLayout) rootView,
          hardAllocationAllocation, hardAllocationImage, hardAllocationName, hardAllocationPercentage,
          hardAllocationUsedPercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
