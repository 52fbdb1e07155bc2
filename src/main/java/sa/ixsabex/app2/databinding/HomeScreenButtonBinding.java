/*
 * Binds the home_screen_button layout, whose RelativeLayout root holds an arrow image, an icon
 * image, a plain View colour bar, an inner RelativeLayout around the icon, and header and
 * description texts. Inflating goes through bind, which resolves all six children by ID one after
 * another and stops at the first that is absent. A successful result therefore always has every
 * field set.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class HomeScreenButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View colorBar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final TextView sectionDescription;

  @NonNull
  public final TextView sectionHeader;

  private HomeScreenButtonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull View colorBar, @NonNull ImageView icon, @NonNull RelativeLayout iconContainer,
      @NonNull TextView sectionDescription, @NonNull TextView sectionHeader) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.colorBar = colorBar;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.sectionDescription = sectionDescription;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here and handled by addView after inflation, so the inflater returns
    // the root itself and it is only added once. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.home_screen_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenButtonBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // The six lookups run in the order arrow, color_bar, icon, icon_container,
    // section_description, section_header. When several are missing, the earliest in that order is
    // reported; for example, a layout lacking both icon and section_header reports icon.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.color_bar;
      View colorBar = ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.section_description;
      TextView sectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (sectionDescription == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a RelativeLayout; a root of any other class makes
      // bind throw ClassCastException rather than the missing-view error.
      return new HomeScreenButtonBinding((RelativeLayout) rootView, arrow, colorBar, icon,
          iconContainer, sectionDescription, sectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
