/*
 * Binds a layout whose LinearLayout root holds a web view, a swipe refresh layout, a progress
 * container with its spinner, a network timeout view and a retry button. inflate builds the tree
 * and calls bind. bind resolves the six children by id in declaration order and only then builds
 * the instance, so a returned binding has every field set. Any missing id aborts bind with a
 * NullPointerException naming that id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.ProgressBar;

import sa.ixsabex.app2.R;

public final class InvoicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout networkTimedOut;

  @NonNull
  public final RelativeLayout progressContainer;

  /**
   * This is com.brametor.android.core.ui.ProgressBar, not android.widget.ProgressBar. The view
   * with this id must be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final WebView webview;

  private InvoicesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout networkTimedOut, @NonNull RelativeLayout progressContainer,
      @NonNull ProgressBar progressSpinner, @NonNull Button retryButton,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull WebView webview) {
    this.rootView = rootView;
    this.networkTimedOut = networkTimedOut;
    this.progressContainer = progressContainer;
    this.progressSpinner = progressSpinner;
    this.retryButton = retryButton;
    this.swiperefresh = swiperefresh;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to derive layout parameters; attaching is done below, so
    // passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.invoices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoicesFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check breaks out of the block it still holds
    // the id that was not found.
    int id;
    missingId: {
      id = R.id.networkTimedOut;
      LinearLayout networkTimedOut = ViewBindings.findChildViewById(rootView, id);
      if (networkTimedOut == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // All six lookups succeeded by this point. The root is cast to LinearLayout, so a root of
      // another type throws ClassCastException here.
      return new InvoicesFragmentBinding((LinearLayout) rootView, networkTimedOut, progressContainer,
          progressSpinner, retryButton, swiperefresh, webview);
    }
    // This line is reached only through a break. The resource name makes the message readable, for
    // example "sa.ixsabex.app2:id/webview" when the web view is missing, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
