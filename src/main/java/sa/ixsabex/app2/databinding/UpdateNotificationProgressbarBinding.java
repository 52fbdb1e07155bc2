package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Gives typed access to the update_notification_progressbar layout: a LinearLayout root with an
 * image, a progress bar and a text view. The inflate overloads funnel into bind, which resolves
 * the children in a fixed order. bind fails on the first one it cannot find, so a fully built
 * binding always holds all three views.
 */
public final class UpdateNotificationProgressbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView updateNotImage;

  @NonNull
  public final ProgressBar updateNotProgressBar;

  @NonNull
  public final TextView updateNotText;

  private UpdateNotificationProgressbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView updateNotImage, @NonNull ProgressBar updateNotProgressBar,
      @NonNull TextView updateNotText) {
    this.rootView = rootView;
    this.updateNotImage = updateNotImage;
    this.updateNotProgressBar = updateNotProgressBar;
    this.updateNotText = updateNotText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateNotificationProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateNotificationProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root get layout params sized for that
    // container without attaching it. Attaching happens only through the explicit addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_notification_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateNotificationProgressbarBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Lookups run image, progress bar, text. id always holds the one being checked, so a break
    // reports exactly that view's resource name.
    missingId: {
      id = R.id.update_not_image;
      ImageView updateNotImage = ViewBindings.findChildViewById(rootView, id);
      if (updateNotImage == null) {
        break missingId;
      }

      id = R.id.update_not_progress_bar;
      ProgressBar updateNotProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateNotProgressBar == null) {
        break missingId;
      }

      id = R.id.update_not_text;
      TextView updateNotText = ViewBindings.findChildViewById(rootView, id);
      if (updateNotText == null) {
        break missingId;
      }

      // The root is cast unchecked, so binding a view whose root is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new UpdateNotificationProgressbarBinding((LinearLayout) rootView, updateNotImage,
          updateNotProgressBar, updateNotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
