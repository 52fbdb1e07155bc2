/*
 * Wraps the information_detail_item layout: a RelativeLayout root carrying a title, two
 * description texts, an icon, and a LinearLayout action container with a TextView used as the
 * action button. Both inflate methods end in bind, which resolves six children by ID in a fixed
 * order and takes the detail container to be the root itself. It throws naming the first child it
 * cannot find. The result is immutable, and every field refers into the same view tree as getRoot.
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

public final class InformationDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LinearLayout informationActionContainer;

  /**
   * Refers to the same object as rootView; bind assigns it from the root instead of searching for
   * it.
   */
  @NonNull
  public final RelativeLayout informationDetailContainer;

  @NonNull
  public final TextView informationDetailDescription;

  @NonNull
  public final TextView informationDetailDescription2;

  @NonNull
  public final ImageView informationDetailIcon;

  @NonNull
  public final TextView informationDetailTitle;

  private InformationDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionButton, @NonNull LinearLayout informationActionContainer,
      @NonNull RelativeLayout informationDetailContainer,
      @NonNull TextView informationDetailDescription,
      @NonNull TextView informationDetailDescription2, @NonNull ImageView informationDetailIcon,
      @NonNull TextView informationDetailTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.informationActionContainer = informationActionContainer;
    this.informationDetailContainer = informationDetailContainer;
    this.informationDetailDescription = informationDetailDescription;
    this.informationDetailDescription2 = informationDetailDescription2;
    this.informationDetailIcon = informationDetailIcon;
    this.informationDetailTitle = informationDetailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the inflated root that bind needs. A true
    // attachToParent is honoured by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.information_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationDetailItemBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // Lookups run action_button, information_action_container, then the two descriptions, the icon
    // and the title. The first missing one in this order is reported; for example, with both the
    // icon and action_button absent, the error names action_button.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.information_action_container;
      LinearLayout informationActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationActionContainer == null) {
        break missingId;
      }

      // The container is the root itself, so it has no lookup and no missing-ID check, and id
      // still holds information_action_container until the next assignment.
      RelativeLayout informationDetailContainer = (RelativeLayout) rootView;

      id = R.id.information_detail_description;
      TextView informationDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailDescription == null) {
        break missingId;
      }

      id = R.id.information_detail_description2;
      TextView informationDetailDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailDescription2 == null) {
        break missingId;
      }

      id = R.id.information_detail_icon;
      ImageView informationDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailIcon == null) {
        break missingId;
      }

      id = R.id.information_detail_title;
      TextView informationDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailTitle == null) {
        break missingId;
      }

      return new InformationDetailItemBinding((RelativeLayout) rootView, actionButton,
          informationActionContainer, informationDetailContainer, informationDetailDescription,
          informationDetailDescription2, informationDetailIcon, informationDetailTitle);
    }
    // getResourceName converts the ID left in id into its resource name, which becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
