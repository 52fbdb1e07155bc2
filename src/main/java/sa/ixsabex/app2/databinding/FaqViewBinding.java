/*
 * Binds the faq_view resource: next and previous buttons, a search LinearLayout with its edit
 * text, and a FrameLayout. inflate creates the view tree from the layout and hands its root to
 * bind. bind resolves the five children by id in field order and throws on the first one absent.
 * Otherwise it wraps them, with the root, in a holder that only bind can construct.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class FaqViewBinding implements ViewBinding {
  /**
   * Also the value of getRoot(), typed RelativeLayout because bind casts the supplied view to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final LinearLayout searchLayout;

  /**
   * Assigned from the generic lookup, so a view of another class carrying this id throws
   * ClassCastException.
   */
  @NonNull
  public final EnhancedEditText searchText;

  @NonNull
  public final FrameLayout webContainer;

  private FaqViewBinding(@NonNull RelativeLayout rootView, @NonNull Button nextButton,
      @NonNull Button previousButton, @NonNull LinearLayout searchLayout,
      @NonNull EnhancedEditText searchText, @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree; the caller adds getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; the view is added below only when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.faq_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      EnhancedEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // Unlike the other ids here this one is camel case, so the generated constant is
      // R.id.webContainer, and renaming it in the layout means renaming it here too.
      id = R.id.webContainer;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      return new FaqViewBinding((RelativeLayout) rootView, nextButton, previousButton, searchLayout,
          searchText, webContainer);
    }
    // id names the first failed lookup, so with every child but the last present the message names
    // webContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
