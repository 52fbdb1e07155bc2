/*
 * Gives typed access to the update_profile_activity layout: a LinearLayout root with an icon,
 * title and detail texts, and connect and dismiss buttons. The inflate overloads build the view
 * tree and pass its root to bind. bind resolves the five children in order and either returns a
 * complete binding or throws naming the first missing id. Callers use getRoot to place the tree
 * and the public fields to fill texts and attach click handlers.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class UpdateProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonDismiss;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textTitle;

  private UpdateProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConnect, @NonNull Button buttonDismiss, @NonNull ImageView dialogIcon,
      @NonNull TextView textDetail, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.buttonDismiss = buttonDismiss;
    this.dialogIcon = dialogIcon;
    this.textDetail = textDetail;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attach is forced false. addView then
    // attaches on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.update_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateProfileActivityBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Lookups run connect, dismiss, icon, detail, title, and id tracks the current one. If only
    // text_title is absent, all four earlier lookups succeed and the message names text_title.
    missingId: {
      id = R.id.button_connect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.button_dismiss;
      Button buttonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.text_detail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is unchecked and throws ClassCastException for a root of any
      // other type.
      return new UpdateProfileActivityBinding((LinearLayout) rootView, buttonConnect, buttonDismiss,
          dialogIcon, textDetail, textTitle);
    }
    // getResourceName converts the int id into its readable name for the message. It throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
