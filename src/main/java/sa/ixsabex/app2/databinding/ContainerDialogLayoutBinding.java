/*
 * Binds the container_dialog_layout layout: a LinearLayout root with a header (icon and title), a
 * body container and a button bar with left and right buttons. inflate creates the tree and passes
 * its root to bind. bind looks up each of the seven children by ID and stores them with the root
 * in final fields. If a child is missing, bind throws with that child's resource name instead of
 * returning a binding.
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

import sa.ixsabex.app2.R;

public final class ContainerDialogLayoutBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layBody;

  @NonNull
  public final LinearLayout layButtonBar;

  /**
   * Private; bind is the only caller and guarantees that no argument is null.
   */
  private ContainerDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull RelativeLayout dialogHeader,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogTitle, @NonNull LinearLayout layBody,
      @NonNull LinearLayout layButtonBar) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.layBody = layBody;
    this.layButtonBar = layButtonBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; with a null parent, the
    // root's layout_ attributes are ignored.
    View root = inflater.inflate(R.layout.container_dialog_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDialogLayoutBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so a break from the block reports exactly that ID.
    int id;
    missingId: {
      // Buttons are checked first, then header, icon, title, body and button bar; a missing
      // dialog_title, for example, stops before layBody is searched.
      id = R.id.btnLeft;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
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

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layBody;
      LinearLayout layBody = ViewBindings.findChildViewById(rootView, id);
      if (layBody == null) {
        break missingId;
      }

      id = R.id.layButtonBar;
      LinearLayout layButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (layButtonBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ContainerDialogLayoutBinding((LinearLayout) rootView, btnLeft, btnRight,
          dialogHeader, dialogIcon, dialogTitle, layBody, layButtonBar);
    }
    // Builds the full resource name for the message; the thrown type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
