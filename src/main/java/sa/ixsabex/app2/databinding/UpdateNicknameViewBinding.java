/*
 * Binds the update nickname view layout. It is a RelativeLayout root with an EnhancedEditText, an
 * error TextView, a LinearLayout and a Lottie animation view. Both inflate overloads inflate the
 * layout and pass the root to bind. Bind resolves the four children by id in order and creates the
 * binding only when each one is found. A missing child makes bind throw a NullPointerException
 * whose message carries that child's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class UpdateNicknameViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view under oobe_update_nickname must be an EnhancedEditText, because bind assigns the
   * found view to a variable of that type.
   */
  @NonNull
  public final EnhancedEditText oobeUpdateNickname;

  @NonNull
  public final TextView oobeUpdateNicknameError;

  @NonNull
  public final LinearLayout oobeUpdateNicknameProgress;

  @NonNull
  public final LottieAnimationView progressBar;

  private UpdateNicknameViewBinding(@NonNull RelativeLayout rootView,
      @NonNull EnhancedEditText oobeUpdateNickname, @NonNull TextView oobeUpdateNicknameError,
      @NonNull LinearLayout oobeUpdateNicknameProgress, @NonNull LottieAnimationView progressBar) {
    this.rootView = rootView;
    this.oobeUpdateNickname = oobeUpdateNickname;
    this.oobeUpdateNicknameError = oobeUpdateNicknameError;
    this.oobeUpdateNicknameProgress = oobeUpdateNicknameProgress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateNicknameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateNicknameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.update_nickname_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateNicknameViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The edit text is checked first; if it and the progress view are both missing, the message
      // names oobe_update_nickname only.
      id = R.id.oobe_update_nickname;
      EnhancedEditText oobeUpdateNickname = ViewBindings.findChildViewById(rootView, id);
      if (oobeUpdateNickname == null) {
        break missingId;
      }

      id = R.id.oobe_update_nickname_error;
      TextView oobeUpdateNicknameError = ViewBindings.findChildViewById(rootView, id);
      if (oobeUpdateNicknameError == null) {
        break missingId;
      }

      id = R.id.oobe_update_nickname_progress;
      LinearLayout oobeUpdateNicknameProgress = ViewBindings.findChildViewById(rootView, id);
      if (oobeUpdateNicknameProgress == null) {
        break missingId;
      }

      // progressBar is checked last, so when both it and the error view are absent the message
      // names oobe_update_nickname_error.
      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only once all four lookups succeed; the layout's root must be a RelativeLayout for
      // this cast.
      return new UpdateNicknameViewBinding((RelativeLayout) rootView, oobeUpdateNickname,
          oobeUpdateNicknameError, oobeUpdateNicknameProgress, progressBar);
    }
    // Converting the id to its resource name makes the failure message identify the missing child
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
