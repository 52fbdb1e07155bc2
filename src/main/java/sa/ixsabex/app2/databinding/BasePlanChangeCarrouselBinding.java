/*
 * Inflates the base_plan_change_carrousel layout and exposes its top, middle and bottom
 * FrameLayout containers under a ScrollView root. Each inflate overload delegates to bind, which
 * returns a binding only when all three containers are found and otherwise throws, naming the
 * first one missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BasePlanChangeCarrouselBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout bottomSummary;

  @NonNull
  public final FrameLayout middleSummary;

  @NonNull
  public final FrameLayout topSummary;

  /**
   * Private; only bind constructs the binding, after confirming each container is present.
   */
  private BasePlanChangeCarrouselBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout bottomSummary, @NonNull FrameLayout middleSummary,
      @NonNull FrameLayout topSummary) {
    this.rootView = rootView;
    this.bottomSummary = bottomSummary;
    this.middleSummary = middleSummary;
    this.topSummary = topSummary;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePlanChangeCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePlanChangeCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the ScrollView root that bind casts; the parent
    // is used only for layout params.
    View root = inflater.inflate(R.layout.base_plan_change_carrousel, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePlanChangeCarrouselBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_summary;
      // Each container must be a FrameLayout, or the typed assignment fails with
      // ClassCastException.
      FrameLayout bottomSummary = ViewBindings.findChildViewById(rootView, id);
      if (bottomSummary == null) {
        break missingId;
      }

      id = R.id.middle_summary;
      FrameLayout middleSummary = ViewBindings.findChildViewById(rootView, id);
      if (middleSummary == null) {
        break missingId;
      }

      id = R.id.top_summary;
      FrameLayout topSummary = ViewBindings.findChildViewById(rootView, id);
      if (topSummary == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new BasePlanChangeCarrouselBinding((ScrollView) rootView, bottomSummary, middleSummary,
          topSummary);
    }
    // id still holds the constant whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
