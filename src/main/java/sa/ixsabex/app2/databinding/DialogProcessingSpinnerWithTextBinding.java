/*
 * Wraps the dialog_processing_spinner_with_text layout in typed references to a Lottie animation
 * view, a plain TextView and a FadeInOutTextView under a RelativeLayout root. Callers can inflate
 * the layout through either inflate overload, or pass an already inflated view to bind. Both
 * routes end in bind, which looks up each child by id and only then runs the private constructor.
 * The resulting object holds final references, so each field points at the same view for the
 * binding's whole lifetime.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.FadeInOutTextView;

import sa.ixsabex.app2.R;

public final class DialogProcessingSpinnerWithTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView dialogProgress;

  @NonNull
  public final TextView message;

  @NonNull
  public final FadeInOutTextView waitMessage;

  private DialogProcessingSpinnerWithTextBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView dialogProgress, @NonNull TextView message,
      @NonNull FadeInOutTextView waitMessage) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.message = message;
    this.waitMessage = waitMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessingSpinnerWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no parent and no layout params
    // from one, and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessingSpinnerWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // is always left to the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_processing_spinner_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessingSpinnerWithTextBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.dialog_progress;
      LottieAnimationView dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.wait_message;
      FadeInOutTextView waitMessage = ViewBindings.findChildViewById(rootView, id);
      if (waitMessage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type makes this throw
      // ClassCastException.
      return new DialogProcessingSpinnerWithTextBinding((RelativeLayout) rootView, dialogProgress,
          message, waitMessage);
    }
    // Lookups run in field order, so if several views are absent only the first is named; for
    // example, dialog_progress is reported before message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
