/*
 * Gives typed access to the confirm_order_fragment layout: a RelativeLayout root with a confirm
 * Button, a LinearLayout button bar, a ListView and a SwipeRefreshLayout. inflate builds the tree
 * and passes it to bind. bind finds the four children by id in a fixed order and returns the
 * binding only if every one is present; otherwise it throws with the resource name of the first
 * missing id. Callers then work with the views through the public final fields, with getRoot
 * giving the whole tree.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Every field is non-null, because the private constructor is reached only after all lookups
 * succeed.
 */
public final class ConfirmOrderFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout confirmOrderButtonBar;

  @NonNull
  public final ListView confirmOrderOrderItemList;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private; the argument order matches the order in which bind finds the views.
   */
  private ConfirmOrderFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull LinearLayout confirmOrderButtonBar,
      @NonNull ListView confirmOrderOrderItemList, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.confirmOrderButtonBar = confirmOrderButtonBar;
    this.confirmOrderOrderItemList = confirmOrderOrderItemList;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params for the root; attachToRoot false means
    // the root, not the parent, is returned.
    View root = inflater.inflate(R.layout.confirm_order_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on the next line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // If confirm_order_button_bar and swiperefresh were both absent, only confirm_order_button_bar
    // would be reported, because the search stops at the first null.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_order_button_bar;
      LinearLayout confirmOrderButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderButtonBar == null) {
        break missingId;
      }

      id = R.id.confirm_order_order_item_list;
      // The result is cast to ListView, so a view with this id but another class throws
      // ClassCastException instead of the missing-view error.
      ListView confirmOrderOrderItemList = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderOrderItemList == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Reached only after all four lookups; the cast throws ClassCastException if the tree's root
      // is not a RelativeLayout.
      return new ConfirmOrderFragmentBinding((RelativeLayout) rootView, confirmButton,
          confirmOrderButtonBar, confirmOrderOrderItemList, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
