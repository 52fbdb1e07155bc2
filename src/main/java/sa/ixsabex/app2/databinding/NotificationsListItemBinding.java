/*
 * Binds one row of the notifications_list_item layout: four TextViews for date, description, time
 * and title, held under a LinearLayout root. inflate creates the row from the layout and delegates
 * to bind, which must find all four children before it builds the holder. A view that lacks any of
 * them makes bind throw. bind accepts any view that is already inflated, so it can also wrap a row
 * that was not made by inflate.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class NotificationsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationsListItemDate;

  @NonNull
  public final TextView notificationsListItemDescription;

  @NonNull
  public final TextView notificationsListItemTime;

  @NonNull
  public final TextView notificationsListItemTitle;

  private NotificationsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationsListItemDate,
      @NonNull TextView notificationsListItemDescription,
      @NonNull TextView notificationsListItemTime, @NonNull TextView notificationsListItemTitle) {
    this.rootView = rootView;
    this.notificationsListItemDate = notificationsListItemDate;
    this.notificationsListItemDescription = notificationsListItemDescription;
    this.notificationsListItemTime = notificationsListItemTime;
    this.notificationsListItemTitle = notificationsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to a null parent and no attachment, so the row comes back detached and the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets the inflater take layout params from the parent
    // without adding the row to it. A null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.notifications_list_item, parent, false);
    if (attachToParent) {
      // The row is added after inflation, so bind always receives the row's own root rather than
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it holds the ID that was not found.
    // Trace: the date is found, then the description lookup returns null, and the block exits with
    // id equal to notifications_list_item_description. The time and title lookups never run.
    missingId: {
      id = R.id.notifications_list_item_date;
      TextView notificationsListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationsListItemDate == null) {
        break missingId;
      }

      id = R.id.notifications_list_item_description;
      TextView notificationsListItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationsListItemDescription == null) {
        break missingId;
      }

      id = R.id.notifications_list_item_time;
      TextView notificationsListItemTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationsListItemTime == null) {
        break missingId;
      }

      id = R.id.notifications_list_item_title;
      TextView notificationsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsListItemTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order: date, description, time, title. All four are
      // TextViews, so a swapped pair would still compile and bind the wrong fields.
      return new NotificationsListItemBinding((LinearLayout) rootView, notificationsListItemDate,
          notificationsListItemDescription, notificationsListItemTime, notificationsListItemTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the message shows
    // a name ending in id/ and the entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
