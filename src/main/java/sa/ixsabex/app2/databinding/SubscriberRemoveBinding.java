/*
 * Binds the subscriber_remove layout: a LinearLayout root holding a header RelativeLayout with an
 * icon and a title, an EnhancedEditText, and OK and Cancel buttons. Both inflate overloads create
 * the tree and delegate to bind. bind finds the six required children under the root in a fixed
 * order. It either returns a binding holding them, or throws an exception naming the first one it
 * could not find. The fields are final, so one binding always refers to the same view objects.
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

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class SubscriberRemoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button subscriberRemoveCancel;

  @NonNull
  public final Button subscriberRemoveOk;

  @NonNull
  public final EnhancedEditText subscriberRemoveText;

  /**
   * Private, so instances come only from bind, after every child has been confirmed non-null.
   */
  private SubscriberRemoveBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull Button subscriberRemoveCancel,
      @NonNull Button subscriberRemoveOk, @NonNull EnhancedEditText subscriberRemoveText) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.subscriberRemoveCancel = subscriberRemoveCancel;
    this.subscriberRemoveOk = subscriberRemoveOk;
    this.subscriberRemoveText = subscriberRemoveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriberRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. The parent, if any, only supplies layout
    // parameters, and addView on the next line does the attaching, which fails if parent is null.
    View root = inflater.inflate(R.layout.subscriber_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberRemoveBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so breaking out of this labelled block leaves id naming
    // the view that was missing. Views later in the order are not checked once one fails.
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

      id = R.id.subscriber_remove_cancel;
      Button subscriberRemoveCancel = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRemoveCancel == null) {
        break missingId;
      }

      id = R.id.subscriber_remove_ok;
      Button subscriberRemoveOk = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRemoveOk == null) {
        break missingId;
      }

      id = R.id.subscriber_remove_text;
      // findChildViewById returns whatever type the target variable asks for. If the view with
      // this ID is not an EnhancedEditText, the assignment throws ClassCastException.
      EnhancedEditText subscriberRemoveText = ViewBindings.findChildViewById(rootView, id);
      if (subscriberRemoveText == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's root element to be that type.
      return new SubscriberRemoveBinding((LinearLayout) rootView, dialogHeader, dialogIcon,
          dialogTitle, subscriberRemoveCancel, subscriberRemoveOk, subscriberRemoveText);
    }
    // Only a break reaches here. The numeric id is turned into its resource name so the exception
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
