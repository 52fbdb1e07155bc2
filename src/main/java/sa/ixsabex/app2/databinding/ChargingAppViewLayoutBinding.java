/*
 * Binds the charging_app_view_layout layout, exposing a usage text view, an app list container and
 * an included divider as typed fields. bind looks up the two plain views, then finds the divider's
 * include root and wraps it with HorizontalListDividerBinding.bind, which checks that sub-layout's
 * own required views. Any missing id ends binding with a NullPointerException naming it.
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

public final class ChargingAppViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appIndecipherableUsage;

  @NonNull
  public final LinearLayout appListContainer;

  /**
   * Holds a binding for the included divider layout rather than a view. Its root is the view found
   * under top_divider.
   */
  @NonNull
  public final HorizontalListDividerBinding topDivider;

  private ChargingAppViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appIndecipherableUsage, @NonNull LinearLayout appListContainer,
      @NonNull HorizontalListDividerBinding topDivider) {
    this.rootView = rootView;
    this.appIndecipherableUsage = appIndecipherableUsage;
    this.appListContainer = appListContainer;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargingAppViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root starts with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargingAppViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.charging_app_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingAppViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break here with id set to the view being sought, so the first missing id in
    // lookup order is reported.
    missingId: {
      id = R.id.app_indecipherable_usage;
      TextView appIndecipherableUsage = ViewBindings.findChildViewById(rootView, id);
      if (appIndecipherableUsage == null) {
        break missingId;
      }

      id = R.id.app_list_container;
      LinearLayout appListContainer = ViewBindings.findChildViewById(rootView, id);
      if (appListContainer == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // Found as a plain View because it is the root of an included layout, and the nested binding
      // below gives it typed fields.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there, naming the divider's own missing id
      // rather than one from this layout.
      HorizontalListDividerBinding binding_topDivider = HorizontalListDividerBinding.bind(topDivider);

      return new ChargingAppViewLayoutBinding((LinearLayout) rootView, appIndecipherableUsage,
          appListContainer, binding_topDivider);
    }
    // Turns the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
