/*
 * Binds the UI error activity layout. It is a LinearLayout root holding a dialog header with icon
 * and title, a Lottie animation view, a caption, and close and sign-in buttons. The inflate
 * overloads create the view tree and hand its root to bind. Bind resolves seven children by id,
 * one after another, and constructs the binding only when every lookup returns a view. A missing
 * child ends bind with a NullPointerException naming that child's resource, so no field of a
 * returned binding is null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class UierrorActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The view under signin_progress must be a LottieAnimationView, because bind assigns the found
   * view to a variable of that type.
   */
  @NonNull
  public final LottieAnimationView signinProgress;

  @NonNull
  public final TextView uierrorCaption1;

  @NonNull
  public final Button uierrorCloseButton;

  @NonNull
  public final Button uierrorSigninButton;

  private UierrorActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull LottieAnimationView signinProgress,
      @NonNull TextView uierrorCaption1, @NonNull Button uierrorCloseButton,
      @NonNull Button uierrorSigninButton) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.signinProgress = signinProgress;
    this.uierrorCaption1 = uierrorCaption1;
    this.uierrorCloseButton = uierrorCloseButton;
    this.uierrorSigninButton = uierrorSigninButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UierrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UierrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.uierror_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UierrorActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups follow the field order; if dialog_icon and uierror_close_button are both absent,
      // bind stops at dialog_icon and the message names only that one.
      id = R.id.dialog_header;
      RelativeLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.signin_progress;
      LottieAnimationView signinProgress = ViewBindings.findChildViewById(rootView, id);
      if (signinProgress == null) {
        break missingId;
      }

      id = R.id.uierror_caption1;
      TextView uierrorCaption1 = ViewBindings.findChildViewById(rootView, id);
      if (uierrorCaption1 == null) {
        break missingId;
      }

      id = R.id.uierror_close_button;
      Button uierrorCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uierrorCloseButton == null) {
        break missingId;
      }

      // The sign-in button is the last check, so its absence is reported only when the six earlier
      // children all exist.
      id = R.id.uierror_signin_button;
      Button uierrorSigninButton = ViewBindings.findChildViewById(rootView, id);
      if (uierrorSigninButton == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the layout's root must be a LinearLayout for
      // the cast.
      return new UierrorActivityBinding((LinearLayout) rootView, dialogHeader, dialogIcon,
          dialogTitle, signinProgress, uierrorCaption1, uierrorCloseButton, uierrorSigninButton);
    }
    // The full resource name of the last assigned id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
