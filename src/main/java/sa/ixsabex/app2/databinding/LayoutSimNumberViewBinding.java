/*
 * Wraps a LinearLayout-rooted layout that holds two nested sub-layouts, exposing each one as its
 * own binding object. Callers either inflate the layout, which then calls bind, or call bind on a
 * view that is already inflated. bind looks up both child views by id, binds each through its
 * nested binding class, and stores the results in final fields. If either child is absent, binding
 * stops with a NullPointerException that names the id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutSimNumberViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSimNumberSelectorBinding vgSimNumberSelector;

  @NonNull
  public final LayoutSimNumberBinding vgSimNumberTop;

  private LayoutSimNumberViewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSimNumberSelectorBinding vgSimNumberSelector,
      @NonNull LayoutSimNumberBinding vgSimNumberTop) {
    this.rootView = rootView;
    this.vgSimNumberSelector = vgSimNumberSelector;
    this.vgSimNumberTop = vgSimNumberTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimNumberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; addView attaches
    // the view when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_sim_number_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimNumberViewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, and id still holds the last id tried, so the
    // message below names the first missing view.
    missingId: {
      id = R.id.vg_sim_number_selector;
      View vgSimNumberSelector = ViewBindings.findChildViewById(rootView, id);
      if (vgSimNumberSelector == null) {
        break missingId;
      }
      LayoutSimNumberSelectorBinding binding_vgSimNumberSelector = LayoutSimNumberSelectorBinding.bind(vgSimNumberSelector);

      id = R.id.vg_sim_number_top;
      View vgSimNumberTop = ViewBindings.findChildViewById(rootView, id);
      if (vgSimNumberTop == null) {
        break missingId;
      }
      LayoutSimNumberBinding binding_vgSimNumberTop = LayoutSimNumberBinding.bind(vgSimNumberTop);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutSimNumberViewBinding((LinearLayout) rootView, binding_vgSimNumberSelector,
          binding_vgSimNumberTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
