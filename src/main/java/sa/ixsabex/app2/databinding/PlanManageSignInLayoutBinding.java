/*
 * Binds the sign-in layout and holds references to its title, two buttons and container. inflate
 * builds the view tree and passes it to bind. bind looks up three children by ID and reuses the
 * root itself as the container, throwing a NullPointerException that names the first missing ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanManageSignInLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button signInButton;

  /**
   * Same object as the root returned by getRoot, because bind assigns the cast root here instead
   * of looking it up.
   */
  @NonNull
  public final LinearLayout signInContainer;

  @NonNull
  public final TextView signInTitle;

  @NonNull
  public final Button viewUsageButton;

  private PlanManageSignInLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button signInButton,
      @NonNull LinearLayout signInContainer, @NonNull TextView signInTitle,
      @NonNull Button viewUsageButton) {
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.signInContainer = signInContainer;
    this.signInTitle = signInTitle;
    this.viewUsageButton = viewUsageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanManageSignInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanManageSignInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root comes back rather than parent. parent supplies
    // layout params only, and when attachToParent is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.plan_manage_sign_in_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanManageSignInLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // No lookup and no id update are needed here, because the root always exists and cannot be
      // the missing view. A later break still reports the child that failed.
      LinearLayout signInContainer = (LinearLayout) rootView;

      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      id = R.id.view_usage_button;
      Button viewUsageButton = ViewBindings.findChildViewById(rootView, id);
      if (viewUsageButton == null) {
        break missingId;
      }

      return new PlanManageSignInLayoutBinding((LinearLayout) rootView, signInButton,
          signInContainer, signInTitle, viewUsageButton);
    }
    // id holds the last ID tried, for example R.id.sign_in_title when the button was found but the
    // title lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
