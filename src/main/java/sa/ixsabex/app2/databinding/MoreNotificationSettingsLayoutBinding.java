/*
 * Binds a RelativeLayout root that holds two RelativeLayout rows and one TextView, exposing each
 * as a final field. The inflate overloads inflate the layout and pass the root to bind, which
 * looks up the three ids in turn. bind builds an instance only when all three are present and
 * otherwise throws a NullPointerException that names the first absent id.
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

import sa.ixsabex.app2.R;

/**
 * The fields are fixed at construction and are non-null on any instance bind returns.
 */
public final class MoreNotificationSettingsLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout clearAllNotificationsListItem;

    @NonNull
    public final TextView notificationHistorySpanTextView;

    @NonNull
    public final RelativeLayout setNotificationHistorySpanListItem;

    /**
     * Private; bind is the only caller, and only after all three lookups have succeeded.
     */
    private MoreNotificationSettingsLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout clearAllNotificationsListItem,
            @NonNull TextView notificationHistorySpanTextView,
            @NonNull RelativeLayout setNotificationHistorySpanListItem) {
      this.rootView = rootView;
      this.clearAllNotificationsListItem = clearAllNotificationsListItem;
      this.notificationHistorySpanTextView = notificationHistorySpanTextView;
      this.setNotificationHistorySpanListItem = setNotificationHistorySpanListItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static MoreNotificationSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and leaves the root detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreNotificationSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that the call returns the layout's own root; any requested
      // attachment happens in the addView below, which needs a non-null parent.
      View root = inflater.inflate(R.layout.more_notification_settings_layout, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MoreNotificationSettingsLayoutBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // The order here decides which id is reported when several views are missing.
        id = R.id.clearAllNotificationsListItem;
        RelativeLayout clearAllNotificationsListItem = ViewBindings.findChildViewById(rootView, id);
        if (clearAllNotificationsListItem == null) {
          break missingId;
        }

        id = R.id.notificationHistorySpanTextView;
        // A view with this id that is not a TextView throws ClassCastException at this assignment.
        TextView notificationHistorySpanTextView = ViewBindings.findChildViewById(rootView, id);
        if (notificationHistorySpanTextView == null) {
          break missingId;
        }

        id = R.id.setNotificationHistorySpanListItem;
        RelativeLayout setNotificationHistorySpanListItem = ViewBindings.findChildViewById(rootView, id);
        if (setNotificationHistorySpanListItem == null) {
          break missingId;
        }

        // Casting rootView requires the layout's root element to be a RelativeLayout.
        return new MoreNotificationSettingsLayoutBinding((RelativeLayout) rootView,
            clearAllNotificationsListItem, notificationHistorySpanTextView,
            setNotificationHistorySpanListItem);
      }
      // id still holds the id of the lookup that returned null, and getResourceName turns it into
      // the name used in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
