package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>track_list_base_plan_item_with_short_divider.xml</code>
 */
public final class TrackListBasePlanItemWithShortDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView separator;

  /**
   * The container is the root view itself, so this field and rootView hold the same object.
   */
  @NonNull
  public final LinearLayout trackListBasePlanItemContainerWithShortDivider;

  private TrackListBasePlanItemWithShortDividerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView separator,
      @NonNull LinearLayout trackListBasePlanItemContainerWithShortDivider) {
    this.rootView = rootView;
    this.separator = separator;
    this.trackListBasePlanItemContainerWithShortDivider = trackListBasePlanItemContainerWithShortDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TrackListBasePlanItemWithShortDividerBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TrackListBasePlanItemWithShortDividerBinding}.
   */
  @NonNull
  public static TrackListBasePlanItemWithShortDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TrackListBasePlanItemWithShortDividerBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TrackListBasePlanItemWithShortDividerBinding}.
   */
  @NonNull
  public static TrackListBasePlanItemWithShortDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.track_list_base_plan_item_with_short_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TrackListBasePlanItemWithShortDividerBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TrackListBasePlanItemWithShortDividerBinding}.
   */
  @NonNull
  public static TrackListBasePlanItemWithShortDividerBinding bind(@NonNull View rootView) {
    // id keeps the ID of the latest lookup so the error below can name it.
    int id;
    missingId: {
      // The lookup uses the same separator ID as the other divider layout, and searches only
      // beneath the root's children. A duplicate ID resolves to the first match in child order.
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search never matches the root
      // itself. A non-LinearLayout root throws ClassCastException.
      LinearLayout trackListBasePlanItemContainerWithShortDivider = (LinearLayout) rootView;

      return new TrackListBasePlanItemWithShortDividerBinding((LinearLayout) rootView, separator,
          trackListBasePlanItemContainerWithShortDivider);
    }
    // Converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
