/*
 * Binds the plan_description_item layout to its single DeepLinkTextView child and to its root
 * LinearLayout. The root is exposed both by getRoot and as planDescriptionContainer. inflate
 * builds the tree and passes its root to bind. bind looks up the description view by id and throws
 * an exception naming that id if it is absent.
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

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class PlanDescriptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView planDescription;

  /**
   * Same object as rootView, set in bind from the root rather than found by id.
   */
  @NonNull
  public final LinearLayout planDescriptionContainer;

  private PlanDescriptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull DeepLinkTextView planDescription,
      @NonNull LinearLayout planDescriptionContainer) {
    this.rootView = rootView;
    this.planDescription = planDescription;
    this.planDescriptionContainer = planDescriptionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanDescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanDescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Either attachToParent must be false or the parent must be non-null. The returned root is
    // always the item's LinearLayout.
    View root = inflater.inflate(R.layout.plan_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanDescriptionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.plan_description;
      DeepLinkTextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      // No lookup or id update is needed here, because the root cannot be absent. A root of
      // another type throws ClassCastException at this cast.
      LinearLayout planDescriptionContainer = (LinearLayout) rootView;

      return new PlanDescriptionItemBinding((LinearLayout) rootView, planDescription,
          planDescriptionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
