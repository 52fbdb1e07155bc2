/*
 * Holds typed references to the views of the hard_allocations_fragment layout: a list container,
 * an operation label and a nested binding for the unallocated row. Both inflate methods end in
 * bind, which can also be called on an already inflated root. bind resolves every required child
 * once and throws if any is absent, so each public field is set and non-null after construction.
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

public final class HardAllocationsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hardAllocationsList;

  @NonNull
  public final HardAllocationsUnallocatedRowBinding hardAllocationsUnallocatedRow;

  @NonNull
  public final TextView operationLabel;

  private HardAllocationsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hardAllocationsList,
      @NonNull HardAllocationsUnallocatedRowBinding hardAllocationsUnallocatedRow,
      @NonNull TextView operationLabel) {
    this.rootView = rootView;
    this.hardAllocationsList = hardAllocationsList;
    this.hardAllocationsUnallocatedRow = hardAllocationsUnallocatedRow;
    this.operationLabel = operationLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardAllocationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardAllocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets the layout root rather than the parent. The
    // root is then added by hand, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hard_allocations_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardAllocationsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so on a break the message names the first missing view in lookup
    // order.
    missingId: {
      id = R.id.hard_allocations_list;
      LinearLayout hardAllocationsList = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationsList == null) {
        break missingId;
      }

      id = R.id.hard_allocations_unallocated_row;
      View hardAllocationsUnallocatedRow = ViewBindings.findChildViewById(rootView, id);
      if (hardAllocationsUnallocatedRow == null) {
        break missingId;
      }
      // The found row view must itself hold the ids its own bind requires, or that call throws
      // naming its own missing id.
      HardAllocationsUnallocatedRowBinding binding_hardAllocationsUnallocatedRow = HardAllocationsUnallocatedRowBinding.bind(hardAllocationsUnallocatedRow);

      id = R.id.operation_label;
      TextView operationLabel = ViewBindings.findChildViewById(rootView, id);
      if (operationLabel == null) {
        break missingId;
      }

      return new HardAllocationsFragmentBinding((LinearLayout) rootView, hardAllocationsList,
          binding_hardAllocationsUnallocatedRow, operationLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
