/*
 * Holds typed references to the views of the notification_settings layout: a title TextView, a
 * ListView and two Buttons under a LinearLayout root. Either inflate overload builds the view tree
 * and hands it to bind. bind looks up each required child by ID and builds the holder only when
 * all four are found; otherwise it throws, naming the first absent ID. The fields are final, so a
 * holder keeps the same views for its whole life.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class NotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button notifSettingsCancel;

  @NonNull
  public final ListView notifSettingsList;

  @NonNull
  public final Button notifSettingsOk;

  @NonNull
  public final TextView notificationTitle;

  private NotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button notifSettingsCancel, @NonNull ListView notifSettingsList,
      @NonNull Button notifSettingsOk, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notifSettingsCancel = notifSettingsCancel;
    this.notifSettingsList = notifSettingsList;
    this.notifSettingsOk = notifSettingsOk;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root is detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // happens below instead. A true attachToParent with a null parent fails at parent.addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id set to the first view
    // that is absent. For example, if the cancel button is found but notif_settings_list is not,
    // the block exits there and the message names the list's ID; the OK button and the title are
    // never looked up.
    missingId: {
      id = R.id.notif_settings_cancel;
      Button notifSettingsCancel = ViewBindings.findChildViewById(rootView, id);
      if (notifSettingsCancel == null) {
        break missingId;
      }

      id = R.id.notif_settings_list;
      ListView notifSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (notifSettingsList == null) {
        break missingId;
      }

      id = R.id.notif_settings_ok;
      Button notifSettingsOk = ViewBindings.findChildViewById(rootView, id);
      if (notifSettingsOk == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root passed to bind
      // throws ClassCastException here.
      return new NotificationSettingsBinding((LinearLayout) rootView, notifSettingsCancel,
          notifSettingsList, notifSettingsOk, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
