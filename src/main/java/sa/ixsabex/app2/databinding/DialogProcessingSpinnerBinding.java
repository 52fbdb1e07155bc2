/*
 * Binds the dialog_processing_spinner layout: a RelativeLayout root with a Lottie progress
 * animation and a FadeInOutTextView for the wait message. inflate passes the view to bind, which
 * finds dialog_progress and then wait_message, throwing with the first missing id's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.FadeInOutTextView;

import sa.ixsabex.app2.R;

public final class DialogProcessingSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved by the same id, dialog_progress, that DialogProcessingBinding uses. Each binding
   * looks it up only under its own root.
   */
  @NonNull
  public final LottieAnimationView dialogProgress;

  /**
   * Typed as FadeInOutTextView, so the view under wait_message must be that class or a subclass.
   * Otherwise the assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final FadeInOutTextView waitMessage;

  private DialogProcessingSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView dialogProgress, @NonNull FadeInOutTextView waitMessage) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.waitMessage = waitMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessingSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessingSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below when requested and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_processing_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessingSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_progress;
      LottieAnimationView dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.wait_message;
      FadeInOutTextView waitMessage = ViewBindings.findChildViewById(rootView, id);
      if (waitMessage == null) {
        break missingId;
      }

      return new DialogProcessingSpinnerBinding((RelativeLayout) rootView, dialogProgress,
          waitMessage);
    }
    // If wait_message is missing, id holds R.id.wait_message when the block exits, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
