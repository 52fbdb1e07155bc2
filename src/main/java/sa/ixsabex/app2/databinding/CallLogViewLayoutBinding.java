/*
 * Binds the call_log_view_layout screen: a usage text, two labelled LinearLayout containers and a
 * top divider that is itself a nested layout. inflate builds the tree and calls bind. bind
 * resolves the plain views directly and hands the divider's root to
 * HorizontalListDividerBinding.bind, keeping the nested holder as a field. Callers then reach
 * divider children through topDivider rather than through this class.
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

public final class CallLogViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callIndecipherableUsage;

  @NonNull
  public final LinearLayout logBynumberContainer;

  @NonNull
  public final TextView logBynumberLabel;

  @NonNull
  public final LinearLayout logBytimeContainer;

  @NonNull
  public final TextView logBytimeLabel;

  /**
   * Holds a nested binding rather than a View, so the divider's own children are reached through
   * this object.
   */
  @NonNull
  public final HorizontalListDividerBinding topDivider;

  private CallLogViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callIndecipherableUsage, @NonNull LinearLayout logBynumberContainer,
      @NonNull TextView logBynumberLabel, @NonNull LinearLayout logBytimeContainer,
      @NonNull TextView logBytimeLabel, @NonNull HorizontalListDividerBinding topDivider) {
    this.rootView = rootView;
    this.callIndecipherableUsage = callIndecipherableUsage;
    this.logBynumberContainer = logBynumberContainer;
    this.logBynumberLabel = logBynumberLabel;
    this.logBytimeContainer = logBytimeContainer;
    this.logBytimeLabel = logBytimeLabel;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLogViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLogViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would reach addView on null, so callers attaching the
    // view must supply the container.
    View root = inflater.inflate(R.layout.call_log_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLogViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in field order. The first null exits the block with id still holding
    // that view's ID, which the code after the block turns into the error message.
    missingId: {
      id = R.id.call_indecipherable_usage;
      TextView callIndecipherableUsage = ViewBindings.findChildViewById(rootView, id);
      if (callIndecipherableUsage == null) {
        break missingId;
      }

      id = R.id.log_bynumber_container;
      LinearLayout logBynumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (logBynumberContainer == null) {
        break missingId;
      }

      id = R.id.log_bynumber_label;
      TextView logBynumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (logBynumberLabel == null) {
        break missingId;
      }

      id = R.id.log_bytime_container;
      LinearLayout logBytimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (logBytimeContainer == null) {
        break missingId;
      }

      id = R.id.log_bytime_label;
      TextView logBytimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (logBytimeLabel == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // The divider is fetched as a plain View because only its root is needed here; its children
      // are resolved by the nested bind on the next step.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }
      // Runs only after the divider root was found, so the nested bind never receives null from
      // this method.
      HorizontalListDividerBinding binding_topDivider = HorizontalListDividerBinding.bind(topDivider);

      // The root must be a LinearLayout, matching the getRoot return type; any other root makes
      // this cast throw.
      return new CallLogViewLayoutBinding((LinearLayout) rootView, callIndecipherableUsage,
          logBynumberContainer, logBynumberLabel, logBytimeContainer, logBytimeLabel,
          binding_topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
