/*
 * Binds the dialog_processing layout: a LinearLayout root containing a header RelativeLayout, an
 * icon, title and caption texts, and a Lottie animation view for progress. Both inflate overloads
 * finish in bind, which resolves the five children in a fixed order and throws with the resource
 * name of the first missing one. A returned binding has every field set.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCaption;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  /**
   * A LottieAnimationView from the Lottie library. This class only holds the reference and does
   * not start or stop the animation.
   */
  @NonNull
  public final LottieAnimationView dialogProgress;

  @NonNull
  public final TextView dialogTitle;

  private DialogProcessingBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCaption,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull LottieAnimationView dialogProgress, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCaption = dialogCaption;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogProgress = dialogProgress;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout params. The explicit
    // addView below attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessingBinding bind(@NonNull View rootView) {
    int id;
    // The order is dialog_caption, dialog_header, dialog_icon, dialog_progress, then dialog_title.
    // id records the current step for the message.
    missingId: {
      id = R.id.dialog_caption;
      TextView dialogCaption = ViewBindings.findChildViewById(rootView, id);
      if (dialogCaption == null) {
        break missingId;
      }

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

      id = R.id.dialog_progress;
      LottieAnimationView dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogProcessingBinding((LinearLayout) rootView, dialogCaption, dialogHeader,
          dialogIcon, dialogProgress, dialogTitle);
    }
    // For example, if only dialog_icon is absent, the first two lookups succeed, id is
    // R.id.dialog_icon at the break, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
