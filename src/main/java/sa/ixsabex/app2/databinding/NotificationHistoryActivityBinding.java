/*
 * Binds the list view and the notification_history_empty text view of a RelativeLayout-rooted
 * notification history layout. Either inflate overload builds the tree and passes it to bind. bind
 * finds the list first and the text second, throwing on the first that is absent, and only then
 * builds the binding through the private constructor.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class NotificationHistoryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView notificationDrawerList;

  @NonNull
  public final TextView notificationHistoryEmpty;

  private NotificationHistoryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView notificationDrawerList, @NonNull TextView notificationHistoryEmpty) {
    this.rootView = rootView;
    this.notificationDrawerList = notificationDrawerList;
    this.notificationHistoryEmpty = notificationHistoryEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's root rather than the parent. The root is
    // then added to the parent only if attachToParent is true, which needs the parent to be
    // non-null.
    View root = inflater.inflate(R.layout.notification_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationHistoryActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If both children were missing, id still holds R.id.notification_drawer_list when the block
    // is left, so only the list is named.
    missingId: {
      id = R.id.notification_drawer_list;
      ListView notificationDrawerList = ViewBindings.findChildViewById(rootView, id);
      if (notificationDrawerList == null) {
        break missingId;
      }

      id = R.id.notification_history_empty;
      TextView notificationHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryEmpty == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after both lookups, so a missing child is reported before
      // a wrong root type.
      return new NotificationHistoryActivityBinding((RelativeLayout) rootView, notificationDrawerList,
          notificationHistoryEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
