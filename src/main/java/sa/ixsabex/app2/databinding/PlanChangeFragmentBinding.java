/*
 * Binds the plan_change_fragment layout, rooted in a LinearLayout, to its subtitle text view and
 * two frame containers, and exposes the root again under a second name. Both inflate overloads end
 * in bind. bind resolves the required children by id in order and throws an exception naming the
 * first one missing. The root is not searched for; it is reused directly as detailsContainer.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanChangeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basePlanSubtitle;

  @NonNull
  public final FrameLayout detailContainer;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final FrameLayout priceContainer;

  private PlanChangeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView basePlanSubtitle, @NonNull FrameLayout detailContainer,
      @NonNull LinearLayout detailsContainer, @NonNull FrameLayout priceContainer) {
    this.rootView = rootView;
    this.basePlanSubtitle = basePlanSubtitle;
    this.detailContainer = detailContainer;
    this.detailsContainer = detailsContainer;
    this.priceContainer = priceContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanChangeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanChangeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_change_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanChangeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing detail_container stops the lookups before price_container is checked, and the
    // message names detail_container.
    missingId: {
      id = R.id.base_plan_subtitle;
      TextView basePlanSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (basePlanSubtitle == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // Taken from the root by cast, so it cannot be missing. id keeps its previous value, which
      // does no harm because no break follows this step.
      LinearLayout detailsContainer = (LinearLayout) rootView;

      id = R.id.price_container;
      FrameLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      // The root is cast twice to the same type. A root that is not a LinearLayout already fails
      // at the cast above with ClassCastException.
      return new PlanChangeFragmentBinding((LinearLayout) rootView, basePlanSubtitle, detailContainer,
          detailsContainer, priceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
