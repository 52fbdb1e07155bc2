/*
 * Binds the swipey_tabs_tip layout: a LinearLayout root holding a title and content TextViews, a
 * dismiss Button and a dismiss CheckBox. inflate builds the tree, and bind resolves the four
 * children by ID in a fixed order. bind returns a binding holding them all, or throws on the first
 * one absent. The fields are final, so callers always get the same views from a given binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class SwipeyTabsTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button tipDismissButton;

  @NonNull
  public final CheckBox tipDismissCheckbox;

  @NonNull
  public final TextView title;

  private SwipeyTabsTipBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull Button tipDismissButton, @NonNull CheckBox tipDismissCheckbox,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.tipDismissButton = tipDismissButton;
    this.tipDismissCheckbox = tipDismissCheckbox;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeyTabsTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeyTabsTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. The parent, if given, only supplies layout parameters, and
    // attachToParent adds the view afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.swipey_tabs_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeyTabsTipBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before its lookup, so a break leaves id naming the missing view. Views
    // later in the order, such as title, are not checked once an earlier one fails.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tip_dismiss_button;
      Button tipDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (tipDismissButton == null) {
        break missingId;
      }

      id = R.id.tip_dismiss_checkbox;
      CheckBox tipDismissCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tipDismissCheckbox == null) {
        break missingId;
      }

      // The typed assignment throws ClassCastException if the view with this ID is not a TextView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout for this cast to succeed.
      return new SwipeyTabsTipBinding((LinearLayout) rootView, content, tipDismissButton,
          tipDismissCheckbox, title);
    }
    // Only a break reaches here. getResourceName gives the package:type/entry name that the
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
