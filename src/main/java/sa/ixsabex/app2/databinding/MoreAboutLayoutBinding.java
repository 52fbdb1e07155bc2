/*
 * Binds a layout rooted in a RelativeLayout with eight required children: five RelativeLayout
 * items, one LinearLayout item, an ImageView and a TextView. inflate creates the view tree and
 * passes it to bind. bind finds each child by id in a fixed order, stops at the first one that is
 * absent and throws a NullPointerException naming it; only when all eight are found does it build
 * the binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MoreAboutLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout checkForUpdatesListItem;

  @NonNull
  public final RelativeLayout copyrightNoticesListItem;

  @NonNull
  public final ImageView dividerSoftwareUpdate;

  /**
   * Typed as LinearLayout, unlike the other list items, so the view with this id in the layout
   * must be a LinearLayout or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout endUserLicenseAgreementListItem;

  @NonNull
  public final RelativeLayout patentNoticesListItem;

  @NonNull
  public final TextView softwareVersionTextview;

  @NonNull
  public final RelativeLayout tenantWebsiteListItem;

  @NonNull
  public final RelativeLayout termsOfServiceListItem;

  private MoreAboutLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout checkForUpdatesListItem,
      @NonNull RelativeLayout copyrightNoticesListItem, @NonNull ImageView dividerSoftwareUpdate,
      @NonNull LinearLayout endUserLicenseAgreementListItem,
      @NonNull RelativeLayout patentNoticesListItem, @NonNull TextView softwareVersionTextview,
      @NonNull RelativeLayout tenantWebsiteListItem,
      @NonNull RelativeLayout termsOfServiceListItem) {
    this.rootView = rootView;
    this.checkForUpdatesListItem = checkForUpdatesListItem;
    this.copyrightNoticesListItem = copyrightNoticesListItem;
    this.dividerSoftwareUpdate = dividerSoftwareUpdate;
    this.endUserLicenseAgreementListItem = endUserLicenseAgreementListItem;
    this.patentNoticesListItem = patentNoticesListItem;
    this.softwareVersionTextview = softwareVersionTextview;
    this.tenantWebsiteListItem = tenantWebsiteListItem;
    this.termsOfServiceListItem = termsOfServiceListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so it returns the inflated view rather than parent, and
    // parent only supplies layout params; attaching is done by hand and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.more_about_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAboutLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkForUpdatesListItem;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id.
      RelativeLayout checkForUpdatesListItem = ViewBindings.findChildViewById(rootView, id);
      if (checkForUpdatesListItem == null) {
        break missingId;
      }

      id = R.id.copyrightNoticesListItem;
      RelativeLayout copyrightNoticesListItem = ViewBindings.findChildViewById(rootView, id);
      if (copyrightNoticesListItem == null) {
        break missingId;
      }

      id = R.id.dividerSoftwareUpdate;
      ImageView dividerSoftwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (dividerSoftwareUpdate == null) {
        break missingId;
      }

      id = R.id.endUserLicenseAgreementListItem;
      // The generic lookup takes its type from this variable, so a view of another class under
      // this id fails here with ClassCastException, not with the missing-view message.
      LinearLayout endUserLicenseAgreementListItem = ViewBindings.findChildViewById(rootView, id);
      if (endUserLicenseAgreementListItem == null) {
        break missingId;
      }

      id = R.id.patentNoticesListItem;
      RelativeLayout patentNoticesListItem = ViewBindings.findChildViewById(rootView, id);
      if (patentNoticesListItem == null) {
        break missingId;
      }

      id = R.id.softwareVersionTextview;
      TextView softwareVersionTextview = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionTextview == null) {
        break missingId;
      }

      id = R.id.tenantWebsiteListItem;
      RelativeLayout tenantWebsiteListItem = ViewBindings.findChildViewById(rootView, id);
      if (tenantWebsiteListItem == null) {
        break missingId;
      }

      id = R.id.termsOfServiceListItem;
      RelativeLayout termsOfServiceListItem = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceListItem == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed.
      return new MoreAboutLayoutBinding((RelativeLayout) rootView, checkForUpdatesListItem,
          copyrightNoticesListItem, dividerSoftwareUpdate, endUserLicenseAgreementListItem,
          patentNoticesListItem, softwareVersionTextview, tenantWebsiteListItem,
          termsOfServiceListItem);
    }
    // getResourceName gives the id's full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
