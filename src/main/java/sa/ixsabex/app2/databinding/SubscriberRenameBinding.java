/*
 * Binds the subscriber_rename layout: a LinearLayout root holding a header RelativeLayout with an
 * icon and a title, an EnhancedEditText, a LottieAnimationView, and OK and Cancel buttons. inflate
 * builds the view tree and passes it to bind. bind looks up the seven required children by ID in a
 * fixed order, stopping at the first one that is missing. On success, the root and all seven views
 * are kept in final fields that callers read directly. On failure, a NullPointerException names
 * the missing view.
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
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class SubscriberRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button subscriberRenameCancel;

  @NonNull
  public final Button subscriberRenameOk;

  @NonNull
  public final LottieAnimationView subscriberRenameProgress;

  @NonNull
  public final EnhancedEditText subscriberRenameText;

  /**
   * Reached only from bind, which passes a non-null value for each argument.
   */
  private SubscriberRenameBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull Button subscriberRenameCancel,
      @NonNull Button subscriberRenameOk, @NonNull LottieAnimationView subscriberRenameProgress,
      @NonNull EnhancedEditText subscriberRenameText) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.subscriberRenameCancel = subscriberRenameCancel;
    this.subscriberRenameOk = subscriberRenameOk;
    this.subscriberRenameProgress = subscriberRenameProgress;
    this.subscriberRenameText = subscriberRenameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriberRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only influences layout parameters. Attaching is done
    // separately, and with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.subscriber_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberRenameBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this block, id still holds the ID
    // whose view was absent. For example, if only the progress view is missing, the first five
    // lookups succeed and the break leaves id at R.id.subscriber_rename_progress.
    missingId: {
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

      id = R.id.subscriber_rename_cancel;
      Button subscriberRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRenameCancel == null) {
        break missingId;
      }

      id = R.id.subscriber_rename_ok;
      Button subscriberRenameOk = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRenameOk == null) {
        break missingId;
      }

      id = R.id.subscriber_rename_progress;
      // The typed assignment throws ClassCastException if the view carrying this ID is not a
      // LottieAnimationView.
      LottieAnimationView subscriberRenameProgress = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRenameProgress == null) {
        break missingId;
      }

      id = R.id.subscriber_rename_text;
      EnhancedEditText subscriberRenameText = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRenameText == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new SubscriberRenameBinding((LinearLayout) rootView, dialogHeader, dialogIcon,
          dialogTitle, subscriberRenameCancel, subscriberRenameOk, subscriberRenameProgress,
          subscriberRenameText);
    }
    // Only a break reaches here. getResourceName supplies the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
