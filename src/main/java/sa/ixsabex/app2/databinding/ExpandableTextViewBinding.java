/*
 * Binds the expandable_text_view resource. bind looks up the arrow image and the scroll view under
 * the root and reuses the root RelativeLayout as tableLayout, so tableLayout and getRoot() return
 * the same object. The inflate overloads inflate the layout and hand its root to bind.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ExpandableTextViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowHolder;

  @NonNull
  public final ScrollView expandableScrollview;

  /**
   * Alias of rootView, set from the same cast of the root in bind.
   */
  @NonNull
  public final RelativeLayout tableLayout;

  private ExpandableTextViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowHolder, @NonNull ScrollView expandableScrollview,
      @NonNull RelativeLayout tableLayout) {
    this.rootView = rootView;
    this.arrowHolder = arrowHolder;
    this.expandableScrollview = expandableScrollview;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view to parent only when asked; with attachToParent true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.expandable_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableTextViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      // arrow_holder is checked first, so if both children are missing the error names
      // arrow_holder.
      id = R.id.arrow_holder;
      ImageView arrowHolder = ViewBindings.findChildViewById(rootView, id);
      if (arrowHolder == null) {
        break missingId;
      }

      id = R.id.expandable_scrollview;
      ScrollView expandableScrollview = ViewBindings.findChildViewById(rootView, id);
      if (expandableScrollview == null) {
        break missingId;
      }

      // The root itself is this view, and the child-only lookup would not find it, so the cast
      // root is reused.
      RelativeLayout tableLayout = (RelativeLayout) rootView;

      return new ExpandableTextViewBinding((RelativeLayout) rootView, arrowHolder,
          expandableScrollview, tableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
