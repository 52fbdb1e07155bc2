/*
 * Binds the shortcut_small_item layout: a LinearLayout root with an ImageView free_icon and a
 * TextView free_label. Both inflate overloads pass the inflated tree to bind. bind looks up the
 * icon and then the label, returning a binding only if both exist. Otherwise it throws, naming the
 * first one it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ShortcutSmallItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView freeIcon;

  @NonNull
  public final TextView freeLabel;

  private ShortcutSmallItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView freeIcon,
      @NonNull TextView freeLabel) {
    this.rootView = rootView;
    this.freeIcon = freeIcon;
    this.freeLabel = freeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout parameters; attaching is left to addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shortcut_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutSmallItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The icon is checked before the label. If the icon is missing the message names free_icon;
      // if only the label is missing, id has advanced and names free_label.
      id = R.id.free_icon;
      ImageView freeIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeIcon == null) {
        break missingId;
      }

      id = R.id.free_label;
      TextView freeLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else the cast throws ClassCastException.
      return new ShortcutSmallItemBinding((LinearLayout) rootView, freeIcon, freeLabel);
    }
    // Only reached after a break, so id is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
