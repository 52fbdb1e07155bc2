/*
 * Holds the views of the oobe layout under a RelativeLayout root: a LinearLayout button bar, a
 * FrameLayout content container, a header TextView and a next Button. inflate creates the tree,
 * and bind resolves the four children by ID in that order. If a child is not found, bind throws a
 * NullPointerException that names the first one missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class OobeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The button_bar and next_button IDs are also looked up by OobeTutorialActivityBinding. Lookups
   * search only under the root passed to bind, so sharing the IDs across layouts does not mix up
   * their views.
   */
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button nextButton;

  private OobeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonBar,
      @NonNull FrameLayout contentContainer, @NonNull TextView headerText,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.contentContainer = contentContainer;
    this.headerText = headerText;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OobeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OobeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.oobe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OobeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so a break leaves it naming the missing view. For example, if
    // content_container is absent, the header and next button are not looked up and the message
    // names content_container.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new OobeBinding((RelativeLayout) rootView, buttonBar, contentContainer, headerText,
          nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
