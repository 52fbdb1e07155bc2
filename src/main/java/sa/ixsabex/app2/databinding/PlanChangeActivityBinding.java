/*
 * Binds the plan_change_activity layout, rooted in a RelativeLayout, to typed references for its
 * texts, next button, button bar and frame containers. inflate builds the tree and hands its root
 * to bind. bind resolves each required child by id and returns the holder only when all of them
 * are found, otherwise it throws an exception naming the first missing id. One field,
 * detailsContainer, is never looked up: it is the root view itself. As a result, the holder
 * carries the same object under two names.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanChangeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView basePlanSubtitle;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final LinearLayout buttonbar;

  @NonNull
  public final TextView carouselDescription;

  @NonNull
  public final FrameLayout detailContainer;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final FrameLayout priceContainer;

  @NonNull
  public final FrameLayout restrictionFragmentContainer;

  private PlanChangeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView basePlanSubtitle, @NonNull Button buttonNext,
      @NonNull LinearLayout buttonbar, @NonNull TextView carouselDescription,
      @NonNull FrameLayout detailContainer, @NonNull RelativeLayout detailsContainer,
      @NonNull FrameLayout priceContainer, @NonNull FrameLayout restrictionFragmentContainer) {
    this.rootView = rootView;
    this.basePlanSubtitle = basePlanSubtitle;
    this.buttonNext = buttonNext;
    this.buttonbar = buttonbar;
    this.carouselDescription = carouselDescription;
    this.detailContainer = detailContainer;
    this.detailsContainer = detailsContainer;
    this.priceContainer = priceContainer;
    this.restrictionFragmentContainer = restrictionFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching manually means the returned view is always the layout
    // root, which bind needs for its lookups. A true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.plan_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanChangeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view, leaving
    // later ids unchecked. For example, a layout lacking detail_container fails with that name
    // before price_container is examined.
    missingId: {
      id = R.id.base_plan_subtitle;
      TextView basePlanSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (basePlanSubtitle == null) {
        break missingId;
      }

      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonbar;
      LinearLayout buttonbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonbar == null) {
        break missingId;
      }

      id = R.id.carousel_description;
      TextView carouselDescription = ViewBindings.findChildViewById(rootView, id);
      if (carouselDescription == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // The details container is the root itself, so it is taken by cast rather than by lookup. id
      // is not updated because this step cannot fail from absence, only with ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout detailsContainer = (RelativeLayout) rootView;

      id = R.id.price_container;
      FrameLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.restriction_fragment_container;
      FrameLayout restrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionFragmentContainer == null) {
        break missingId;
      }

      return new PlanChangeActivityBinding((RelativeLayout) rootView, basePlanSubtitle, buttonNext,
          buttonbar, carouselDescription, detailContainer, detailsContainer, priceContainer,
          restrictionFragmentContainer);
    }
    // Reached only through a break, when id holds the last id assigned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
