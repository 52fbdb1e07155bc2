/*
 * Gives typed access to the views of the update_notification_2line layout: a LinearLayout root
 * holding one image and one text view. Both inflate overloads parse the layout and hand the root
 * to bind. bind looks up each required child by id and builds the instance, and it can also be
 * called directly on a view inflated elsewhere. All fields are final and set once in the private
 * constructor.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class UpdateNotification2lineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView updateNotImage;

  @NonNull
  public final TextView updateNotText;

  private UpdateNotification2lineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView updateNotImage, @NonNull TextView updateNotText) {
    this.rootView = rootView;
    this.updateNotImage = updateNotImage;
    this.updateNotText = updateNotText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateNotification2lineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateNotification2lineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, with attach
    // forced to false. A true attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.update_notification_2line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateNotification2lineBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it names the first missing child. For
    // example, with the image present and the text absent, the message names update_not_text.
    missingId: {
      id = R.id.update_not_image;
      ImageView updateNotImage = ViewBindings.findChildViewById(rootView, id);
      if (updateNotImage == null) {
        break missingId;
      }

      id = R.id.update_not_text;
      TextView updateNotText = ViewBindings.findChildViewById(rootView, id);
      if (updateNotText == null) {
        break missingId;
      }

      return new UpdateNotification2lineBinding((LinearLayout) rootView, updateNotImage,
          updateNotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
