/*
 * Gives typed access to the update_permissions_view layout: a RelativeLayout root holding an error
 * text, a progress container, an animation view and two role radio buttons. inflate parses the
 * layout and delegates to bind, which finds the five children by id in declaration order and
 * builds the instance only if all are present. Callers read the public final fields to show
 * progress or errors and to read or set the selected role.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class UpdatePermissionsViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView oobeUpdatePermissionsError;

  @NonNull
  public final LinearLayout oobeUpdatePermissionsProgress;

  /**
   * Typed as a Lottie animation view despite its name, so it exposes that class's API rather than
   * ProgressBar's.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final RadioButton rolesAdmin;

  @NonNull
  public final RadioButton rolesUser;

  private UpdatePermissionsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView oobeUpdatePermissionsError,
      @NonNull LinearLayout oobeUpdatePermissionsProgress,
      @NonNull LottieAnimationView progressBar, @NonNull RadioButton rolesAdmin,
      @NonNull RadioButton rolesUser) {
    this.rootView = rootView;
    this.oobeUpdatePermissionsError = oobeUpdatePermissionsError;
    this.oobeUpdatePermissionsProgress = oobeUpdatePermissionsProgress;
    this.progressBar = progressBar;
    this.rolesAdmin = rolesAdmin;
    this.rolesUser = rolesUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePermissionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePermissionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root gets layout params for the parent. Attaching is done
    // by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_permissions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePermissionsViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Each lookup first stores its id. A break therefore leaves id on the first missing view: with
    // error and progress present but progressBar absent, the exception names progressBar.
    missingId: {
      id = R.id.oobe_update_permissions_error;
      TextView oobeUpdatePermissionsError = ViewBindings.findChildViewById(rootView, id);
      if (oobeUpdatePermissionsError == null) {
        break missingId;
      }

      id = R.id.oobe_update_permissions_progress;
      LinearLayout oobeUpdatePermissionsProgress = ViewBindings.findChildViewById(rootView, id);
      if (oobeUpdatePermissionsProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.roles_admin;
      RadioButton rolesAdmin = ViewBindings.findChildViewById(rootView, id);
      if (rolesAdmin == null) {
        break missingId;
      }

      id = R.id.roles_user;
      RadioButton rolesUser = ViewBindings.findChildViewById(rootView, id);
      if (rolesUser == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the bound view's root is not a
      // RelativeLayout.
      return new UpdatePermissionsViewBinding((RelativeLayout) rootView, oobeUpdatePermissionsError,
          oobeUpdatePermissionsProgress, progressBar, rolesAdmin, rolesUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, in package:type/name form, identifies which required child the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
