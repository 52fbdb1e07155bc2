/*
 * Binds list_curfew_header, a LinearLayout root with an ImageView action icon and a TextView
 * title, and keeps both as final fields. Callers go through inflate, which builds the tree, or
 * straight through bind on an existing root. bind checks the icon first and then the title, and
 * throws NullPointerException with the resource name of the first one missing.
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

public final class ListCurfewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerActionIcon;

  @NonNull
  public final TextView listHeaderTitle;

  private ListCurfewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerActionIcon, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.headerActionIcon = headerActionIcon;
    this.listHeaderTitle = listHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCurfewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCurfewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can compute layout params. Attachment happens via
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_curfew_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCurfewHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both lookups set id first, so the shared throw below always reports the ID that failed,
      // not a stale one.
      id = R.id.header_action_icon;
      ImageView headerActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerActionIcon == null) {
        break missingId;
      }

      id = R.id.list_header_title;
      TextView listHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is any
      // other type.
      return new ListCurfewHeaderBinding((LinearLayout) rootView, headerActionIcon, listHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
