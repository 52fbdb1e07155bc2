/*
 * Binds the curfew_application_edit layout into fifteen typed, final public fields: buttons, a
 * ListView, status texts, a Lottie spinner and several RelativeLayout sections. Both inflate
 * overloads end in bind, which resolves fourteen children one by one in a fixed order. It
 * constructs the binding only if every one is found, and the first failure throws a
 * NullPointerException carrying that view's resource name. detailsContainer is not looked up but
 * is the root itself, so it and getRoot return the same view object.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class CurfewApplicationEditBinding implements ViewBinding {
  /**
   * The view given to bind; it is the same object as detailsContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button allowAppSelectAll;

  @NonNull
  public final Button allowAppSelectNone;

  @NonNull
  public final TextView appListNotReady;

  @NonNull
  public final ListView curfewAllowApplicationsListview;

  @NonNull
  public final TextView curfewApplistStatus;

  @NonNull
  public final LinearLayout curfewButtonbar;

  @NonNull
  public final ImageView curfewIcon;

  @NonNull
  public final Button curfewSave;

  /**
   * Alias of the root, filled by a cast in bind rather than a child lookup, so changes made
   * through this field act on the root view.
   */
  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout line;

  @NonNull
  public final RelativeLayout line2;

  @NonNull
  public final RelativeLayout listHeader;

  @NonNull
  public final LottieAnimationView progressSpinner;

  @NonNull
  public final TextView subscriberName;

  private CurfewApplicationEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button allowAppSelectAll, @NonNull Button allowAppSelectNone,
      @NonNull TextView appListNotReady, @NonNull ListView curfewAllowApplicationsListview,
      @NonNull TextView curfewApplistStatus, @NonNull LinearLayout curfewButtonbar,
      @NonNull ImageView curfewIcon, @NonNull Button curfewSave,
      @NonNull RelativeLayout detailsContainer, @NonNull RelativeLayout header,
      @NonNull RelativeLayout line, @NonNull RelativeLayout line2,
      @NonNull RelativeLayout listHeader, @NonNull LottieAnimationView progressSpinner,
      @NonNull TextView subscriberName) {
    this.rootView = rootView;
    this.allowAppSelectAll = allowAppSelectAll;
    this.allowAppSelectNone = allowAppSelectNone;
    this.appListNotReady = appListNotReady;
    this.curfewAllowApplicationsListview = curfewAllowApplicationsListview;
    this.curfewApplistStatus = curfewApplistStatus;
    this.curfewButtonbar = curfewButtonbar;
    this.curfewIcon = curfewIcon;
    this.curfewSave = curfewSave;
    this.detailsContainer = detailsContainer;
    this.header = header;
    this.line = line;
    this.line2 = line2;
    this.listHeader = listHeader;
    this.progressSpinner = progressSpinner;
    this.subscriberName = subscriberName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewApplicationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewApplicationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater derives layout params for it but does not attach. Adding happens
    // below only when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.curfew_application_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewApplicationEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup below either keeps its view in a local or breaks out with id set to the failing
    // id. No field is assigned until the constructor call at the end of the block.
    missingId: {
      id = R.id.allow_app_select_all;
      Button allowAppSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (allowAppSelectAll == null) {
        break missingId;
      }

      id = R.id.allow_app_select_none;
      Button allowAppSelectNone = ViewBindings.findChildViewById(rootView, id);
      if (allowAppSelectNone == null) {
        break missingId;
      }

      id = R.id.app_list_not_ready;
      TextView appListNotReady = ViewBindings.findChildViewById(rootView, id);
      if (appListNotReady == null) {
        break missingId;
      }

      id = R.id.curfew_allow_applications_listview;
      // findChildViewById is generic, so the ListView type here is an unchecked cast. A view with
      // this id but another class fails with ClassCastException at this assignment, not with the
      // missing-view error.
      ListView curfewAllowApplicationsListview = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowApplicationsListview == null) {
        break missingId;
      }

      id = R.id.curfew_applist_status;
      TextView curfewApplistStatus = ViewBindings.findChildViewById(rootView, id);
      if (curfewApplistStatus == null) {
        break missingId;
      }

      id = R.id.curfew_buttonbar;
      LinearLayout curfewButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (curfewButtonbar == null) {
        break missingId;
      }

      id = R.id.curfew_icon;
      ImageView curfewIcon = ViewBindings.findChildViewById(rootView, id);
      if (curfewIcon == null) {
        break missingId;
      }

      id = R.id.curfew_save;
      Button curfewSave = ViewBindings.findChildViewById(rootView, id);
      if (curfewSave == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById searches beneath the root, not the
      // root itself. Since this cast sits between lookups, a non-RelativeLayout root fails here
      // with ClassCastException before header and the later views are checked.
      RelativeLayout detailsContainer = (RelativeLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.line;
      RelativeLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The resource name line_2 is bound to the field line2. When several of header, line, line_2
      // and list_header are absent, only the first in this order is named in the exception.
      id = R.id.line_2;
      RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.list_header;
      RelativeLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      LottieAnimationView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.subscriber_name;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      // The root is cast again here for the rootView argument; it is the same object already cast
      // as detailsContainer, so both constructor arguments refer to one view.
      return new CurfewApplicationEditBinding((RelativeLayout) rootView, allowAppSelectAll,
          allowAppSelectNone, appListNotReady, curfewAllowApplicationsListview, curfewApplistStatus,
          curfewButtonbar, curfewIcon, curfewSave, detailsContainer, header, line, line2,
          listHeader, progressSpinner, subscriberName);
    }
    // Reached only through a break, with id holding the failed lookup's id, which getResourceName
    // turns into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
