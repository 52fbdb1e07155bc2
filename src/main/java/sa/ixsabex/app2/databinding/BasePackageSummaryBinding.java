/*
 * Inflates the base_package_summary layout and exposes its two plan-change container layouts and a
 * summary TextView under a LinearLayout root. Either inflate overload passes the new root to bind,
 * which looks up the three children in a fixed order and stops at the first one absent. Callers
 * then read the public final fields; the root is reached only through getRoot.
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

public final class BasePackageSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout planChangeAccordionLayout;

  @NonNull
  public final LinearLayout planChangeCarrouselLayout;

  @NonNull
  public final TextView summaryDetail;

  /**
   * Private, so the only way to get an instance is through bind, which passes it only non-null
   * views.
   */
  private BasePackageSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout planChangeAccordionLayout,
      @NonNull LinearLayout planChangeCarrouselLayout, @NonNull TextView summaryDetail) {
    this.rootView = rootView;
    this.planChangeAccordionLayout = planChangeAccordionLayout;
    this.planChangeCarrouselLayout = planChangeCarrouselLayout;
    this.summaryDetail = summaryDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root instead of the parent, which bind
    // requires; the parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.base_package_summary, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageSummaryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Lookups run accordion, carrousel, then summary_detail, so when more than one is missing, the
    // earliest in that order is the one reported.
    missingId: {
      id = R.id.plan_change_accordion_layout;
      LinearLayout planChangeAccordionLayout = ViewBindings.findChildViewById(rootView, id);
      if (planChangeAccordionLayout == null) {
        break missingId;
      }

      id = R.id.plan_change_carrousel_layout;
      LinearLayout planChangeCarrouselLayout = ViewBindings.findChildViewById(rootView, id);
      if (planChangeCarrouselLayout == null) {
        break missingId;
      }

      id = R.id.summary_detail;
      TextView summaryDetail = ViewBindings.findChildViewById(rootView, id);
      if (summaryDetail == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root class fails the cast with
      // ClassCastException.
      return new BasePackageSummaryBinding((LinearLayout) rootView, planChangeAccordionLayout,
          planChangeCarrouselLayout, summaryDetail);
    }
    // The break leaves id set to the constant that failed, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
