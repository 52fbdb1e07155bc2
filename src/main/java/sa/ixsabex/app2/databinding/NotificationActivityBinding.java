/*
 * Binds the views of a LinearLayout-rooted notification screen. These are caption, title and
 * subtitle labels, a change button, a deep-link message view, a suppress-interval row, an alert
 * table, a buy-up list, a Lottie progress animation, a subtitle line image and a view-products
 * label. Either inflate overload creates the tree and calls bind, which requires all eleven
 * children in a fixed order before calling the private constructor. The result only holds
 * references; showing, hiding or filling these views is left to the caller.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class NotificationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertAppCaption;

  @NonNull
  public final Button alertChangeButton;

  @NonNull
  public final DeepLinkTextView alertMessage;

  @NonNull
  public final TextView alertSubtitle;

  /**
   * Only this container is bound; any views inside it have no field here.
   */
  @NonNull
  public final LinearLayout alertSuppressInterval;

  @NonNull
  public final TableLayout alertTable;

  @NonNull
  public final ListView buyupList;

  @NonNull
  public final LottieAnimationView notificationProgressbar;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final ImageView subtitleLine;

  @NonNull
  public final TextView viewProducts;

  /**
   * Parameters arrive from bind in the same order as its lookups. A change in that order would
   * silently swap same-typed fields, such as the TextViews.
   */
  private NotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertAppCaption, @NonNull Button alertChangeButton,
      @NonNull DeepLinkTextView alertMessage, @NonNull TextView alertSubtitle,
      @NonNull LinearLayout alertSuppressInterval, @NonNull TableLayout alertTable,
      @NonNull ListView buyupList, @NonNull LottieAnimationView notificationProgressbar,
      @NonNull TextView notificationTitle, @NonNull ImageView subtitleLine,
      @NonNull TextView viewProducts) {
    this.rootView = rootView;
    this.alertAppCaption = alertAppCaption;
    this.alertChangeButton = alertChangeButton;
    this.alertMessage = alertMessage;
    this.alertSubtitle = alertSubtitle;
    this.alertSuppressInterval = alertSuppressInterval;
    this.alertTable = alertTable;
    this.buyupList = buyupList;
    this.notificationProgressbar = notificationProgressbar;
    this.notificationTitle = notificationTitle;
    this.subtitleLine = subtitleLine;
    this.viewProducts = viewProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is held at false so inflate returns the notification root rather than the
    // parent. When the flag is true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, with alert_table missing, the first five lookups pass and id is left at
    // R.id.alert_table. The thrown message names that ID rather than any later one, such as
    // buyup_list.
    missingId: {
      id = R.id.alert_app_caption;
      TextView alertAppCaption = ViewBindings.findChildViewById(rootView, id);
      if (alertAppCaption == null) {
        break missingId;
      }

      id = R.id.alert_change_button;
      Button alertChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (alertChangeButton == null) {
        break missingId;
      }

      id = R.id.alert_message;
      // The lookup is generic and typed by the assignment, so a view of another class under this
      // ID fails with ClassCastException rather than with a missing-view error.
      DeepLinkTextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_subtitle;
      TextView alertSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (alertSubtitle == null) {
        break missingId;
      }

      id = R.id.alert_suppress_interval;
      LinearLayout alertSuppressInterval = ViewBindings.findChildViewById(rootView, id);
      if (alertSuppressInterval == null) {
        break missingId;
      }

      id = R.id.alert_table;
      TableLayout alertTable = ViewBindings.findChildViewById(rootView, id);
      if (alertTable == null) {
        break missingId;
      }

      id = R.id.buyup_list;
      ListView buyupList = ViewBindings.findChildViewById(rootView, id);
      if (buyupList == null) {
        break missingId;
      }

      id = R.id.notification_progressbar;
      LottieAnimationView notificationProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgressbar == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.subtitle_line;
      ImageView subtitleLine = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLine == null) {
        break missingId;
      }

      id = R.id.view_products;
      TextView viewProducts = ViewBindings.findChildViewById(rootView, id);
      if (viewProducts == null) {
        break missingId;
      }

      // Reached only when all eleven children are found; the root is cast to LinearLayout last.
      return new NotificationActivityBinding((LinearLayout) rootView, alertAppCaption,
          alertChangeButton, alertMessage, alertSubtitle, alertSuppressInterval, alertTable,
          buyupList, notificationProgressbar, notificationTitle, subtitleLine, viewProducts);
    }
    // If any lookup failed, control lands here, and getResourceName gives the readable
    // package:type/entry form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
