package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.HScrollView;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>text_tab_view_scrollable.xml</code>
 */
public final class TextTabViewScrollableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftEnd;

  @NonNull
  public final ImageView rightEnd;

  @NonNull
  public final HScrollView scrollView;

  @NonNull
  public final LinearLayout tabHolder;

  private TextTabViewScrollableBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView leftEnd, @NonNull ImageView rightEnd, @NonNull HScrollView scrollView,
      @NonNull LinearLayout tabHolder) {
    this.rootView = rootView;
    this.leftEnd = leftEnd;
    this.rightEnd = rightEnd;
    this.scrollView = scrollView;
    this.tabHolder = tabHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TextTabViewScrollableBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TextTabViewScrollableBinding}.
   */
  @NonNull
  public static TextTabViewScrollableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TextTabViewScrollableBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TextTabViewScrollableBinding}.
   */
  @NonNull
  public static TextTabViewScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.text_tab_view_scrollable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TextTabViewScrollableBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TextTabViewScrollableBinding}.
   */
  @NonNull
  public static TextTabViewScrollableBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup. After a break it names the first view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If several views are absent, only
      // the first in this order is reported.
      id = R.id.left_end;
      ImageView leftEnd = ViewBindings.findChildViewById(rootView, id);
      if (leftEnd == null) {
        break missingId;
      }

      id = R.id.right_end;
      ImageView rightEnd = ViewBindings.findChildViewById(rootView, id);
      if (rightEnd == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_holder;
      LinearLayout tabHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabHolder == null) {
        break missingId;
      }

      // Reached only when all four views were found. A root that is not a RelativeLayout throws
      // ClassCastException.
      return new TextTabViewScrollableBinding((RelativeLayout) rootView, leftEnd, rightEnd,
          scrollView, tabHolder);
    }
    // Turns the numeric ID into its full resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
