/*
 * Wraps the icon_checkbox_item layout: a LinearLayout root with a CheckBox, a description TextView
 * and an ImageView icon. The root is exposed twice, as getRoot and as iconCheckboxContainer,
 * because bind takes the container to be the root itself rather than a looked-up child. bind
 * resolves the other three children by ID and throws naming the first missing one.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class IconCheckboxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox iconCheckboxCheckbox;

  /**
   * Same object as rootView; bind assigns it from the root, not from a search.
   */
  @NonNull
  public final LinearLayout iconCheckboxContainer;

  @NonNull
  public final TextView iconCheckboxDescription;

  @NonNull
  public final ImageView iconCheckboxIcon;

  private IconCheckboxItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox iconCheckboxCheckbox, @NonNull LinearLayout iconCheckboxContainer,
      @NonNull TextView iconCheckboxDescription, @NonNull ImageView iconCheckboxIcon) {
    this.rootView = rootView;
    this.iconCheckboxCheckbox = iconCheckboxCheckbox;
    this.iconCheckboxContainer = iconCheckboxContainer;
    this.iconCheckboxDescription = iconCheckboxDescription;
    this.iconCheckboxIcon = iconCheckboxIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconCheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView and not by the inflater, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.icon_checkbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconCheckboxItemBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // Lookups run checkbox, then description, then icon. If the checkbox and icon are both absent,
    // the error names icon_checkbox_checkbox because its check comes first.
    missingId: {
      id = R.id.icon_checkbox_checkbox;
      CheckBox iconCheckboxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckboxCheckbox == null) {
        break missingId;
      }

      // The container is taken as the root view itself, with no lookup, so it can never be the
      // reported missing ID. id keeps the checkbox ID until the next assignment.
      LinearLayout iconCheckboxContainer = (LinearLayout) rootView;

      id = R.id.icon_checkbox_description;
      TextView iconCheckboxDescription = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckboxDescription == null) {
        break missingId;
      }

      id = R.id.icon_checkbox_icon;
      ImageView iconCheckboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckboxIcon == null) {
        break missingId;
      }

      return new IconCheckboxItemBinding((LinearLayout) rootView, iconCheckboxCheckbox,
          iconCheckboxContainer, iconCheckboxDescription, iconCheckboxIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
