/*
 * Binds the application_list_item layout, a LinearLayout root holding a CheckBox, an ImageView and
 * a TextView. inflate loads the layout and passes the root to bind. bind looks up the three
 * children by ID in that order and returns a binding only when all are present; otherwise it names
 * the first missing one in a NullPointerException.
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

public final class ApplicationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox applicationListItemCheckbox;

  @NonNull
  public final ImageView applicationListItemIcon;

  @NonNull
  public final TextView applicationListItemText;

  /**
   * Private; bind supplies all three views it found.
   */
  private ApplicationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox applicationListItemCheckbox,
      @NonNull ImageView applicationListItemIcon, @NonNull TextView applicationListItemText) {
    this.rootView = rootView;
    this.applicationListItemCheckbox = applicationListItemCheckbox;
    this.applicationListItemIcon = applicationListItemIcon;
    this.applicationListItemText = applicationListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent for layout parameters but not attached. The addView
    // below attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.application_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationListItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // If the checkbox is missing, the other two views are never looked up and the message names
    // application_list_item_checkbox.
    missingId: {
      id = R.id.application_list_item_checkbox;
      CheckBox applicationListItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (applicationListItemCheckbox == null) {
        break missingId;
      }

      id = R.id.application_list_item_icon;
      ImageView applicationListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (applicationListItemIcon == null) {
        break missingId;
      }

      id = R.id.application_list_item_text;
      TextView applicationListItemText = ViewBindings.findChildViewById(rootView, id);
      if (applicationListItemText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ApplicationListItemBinding((LinearLayout) rootView, applicationListItemCheckbox,
          applicationListItemIcon, applicationListItemText);
    }
    // Reached only by a break. The failing ID becomes a package:id/entry name, so a missing text
    // view yields a message ending in id/application_list_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
