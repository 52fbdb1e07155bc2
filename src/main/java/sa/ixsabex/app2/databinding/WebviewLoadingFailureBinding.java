/*
 * Gives typed access to the webview_loading_failure layout: a LinearLayout root that doubles as
 * the failure container and holds a reconnect button. inflate parses the layout and passes the
 * root to bind. bind finds the button by id and reuses the root for the container field, so a
 * binding exists only when the button is present.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class WebviewLoadingFailureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button reconnectButton;

  @NonNull
  public final LinearLayout webviewConnectionFailureContainer;

  private WebviewLoadingFailureBinding(@NonNull LinearLayout rootView,
      @NonNull Button reconnectButton,
      @NonNull LinearLayout webviewConnectionFailureContainer) {
    this.rootView = rootView;
    this.reconnectButton = reconnectButton;
    this.webviewConnectionFailureContainer = webviewConnectionFailureContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLoadingFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLoadingFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the parent only contributes layout params. attachToParent true
    // then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.webview_loading_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLoadingFailureBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Only the button is looked up, so it is the only id this method can report as missing.
    missingId: {
      id = R.id.reconnect_button;
      Button reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up, because findChildViewById
      // only searches below the root. webviewConnectionFailureContainer and getRoot() are the same
      // object.
      LinearLayout webviewConnectionFailureContainer = (LinearLayout) rootView;

      return new WebviewLoadingFailureBinding((LinearLayout) rootView, reconnectButton,
          webviewConnectionFailureContainer);
    }
    // getResourceName turns the button's id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
