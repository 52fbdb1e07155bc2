/*
 * Gives typed access to the warning_header_view layout: a RelativeLayout root holding a button, an
 * icon and a status text. The inflate overloads build the tree and delegate to bind. bind resolves
 * the three children by id and exposes the root a second time through detailsWarningHeader. The
 * binding is returned only when every required child is found.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class WarningHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button detailsWarningButton;

  @NonNull
  public final RelativeLayout detailsWarningHeader;

  @NonNull
  public final ImageView detailsWarningIcon;

  @NonNull
  public final TextView detailsWarningStatus;

  private WarningHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button detailsWarningButton, @NonNull RelativeLayout detailsWarningHeader,
      @NonNull ImageView detailsWarningIcon, @NonNull TextView detailsWarningStatus) {
    this.rootView = rootView;
    this.detailsWarningButton = detailsWarningButton;
    this.detailsWarningHeader = detailsWarningHeader;
    this.detailsWarningIcon = detailsWarningIcon;
    this.detailsWarningStatus = detailsWarningStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so only layout params come from the parent. The addView below
    // attaches on request and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.warning_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningHeaderViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // id is set before each child lookup, so a break reports the first absent one in the order
    // button, icon, status.
    missingId: {
      id = R.id.details_warning_button;
      Button detailsWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsWarningButton == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, because findChildViewById only searches below
      // the root. detailsWarningHeader and getRoot() are the same object, and a non-RelativeLayout
      // root throws ClassCastException here.
      RelativeLayout detailsWarningHeader = (RelativeLayout) rootView;

      id = R.id.details_warning_icon;
      ImageView detailsWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailsWarningIcon == null) {
        break missingId;
      }

      id = R.id.details_warning_status;
      TextView detailsWarningStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailsWarningStatus == null) {
        break missingId;
      }

      // The same root is passed twice: once as the private root and once as the public header
      // field.
      return new WarningHeaderViewBinding((RelativeLayout) rootView, detailsWarningButton,
          detailsWarningHeader, detailsWarningIcon, detailsWarningStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
