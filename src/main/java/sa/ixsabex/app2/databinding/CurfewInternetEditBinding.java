/*
 * Binds the views of the curfew_internet_edit layout to typed fields: a RelativeLayout root
 * holding a radio group, three network radio buttons, a save button, a header and a subscriber
 * name. inflate inflates the layout and calls bind, which checks each required id in a fixed order
 * and throws on the first missing one, so all fields of a returned instance are non-null. The root
 * doubles as detailsContainer, and getRoot returns that same view.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewInternetEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout curfewButtonbar;

  @NonNull
  public final ImageView curfewIcon;

  @NonNull
  public final Button curfewSave;

  /**
   * Same reference as rootView; bind takes it from the root directly and never looks it up by id.
   */
  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout line;

  @NonNull
  public final RadioButton radioRestrictAllNetwork;

  @NonNull
  public final RadioButton radioRestrictMobileNetwork;

  @NonNull
  public final RadioButton radioRestrictWifiNetwork;

  /**
   * Found by its own id, separately from the three radio buttons. The binding does not check
   * whether those buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup restrictInternetSelection;

  @NonNull
  public final TextView subscriberName;

  /**
   * Only bind calls this, so each argument has already been checked for null.
   */
  private CurfewInternetEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout curfewButtonbar, @NonNull ImageView curfewIcon,
      @NonNull Button curfewSave, @NonNull RelativeLayout detailsContainer,
      @NonNull RelativeLayout header, @NonNull RelativeLayout line,
      @NonNull RadioButton radioRestrictAllNetwork,
      @NonNull RadioButton radioRestrictMobileNetwork,
      @NonNull RadioButton radioRestrictWifiNetwork,
      @NonNull RadioGroup restrictInternetSelection, @NonNull TextView subscriberName) {
    this.rootView = rootView;
    this.curfewButtonbar = curfewButtonbar;
    this.curfewIcon = curfewIcon;
    this.curfewSave = curfewSave;
    this.detailsContainer = detailsContainer;
    this.header = header;
    this.line = line;
    this.radioRestrictAllNetwork = radioRestrictAllNetwork;
    this.radioRestrictMobileNetwork = radioRestrictMobileNetwork;
    this.radioRestrictWifiNetwork = radioRestrictWifiNetwork;
    this.restrictInternetSelection = restrictInternetSelection;
    this.subscriberName = subscriberName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewInternetEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes on the XML root are dropped until
    // getRoot() is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewInternetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root. If attaching is asked
    // for, it happens through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.curfew_internet_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewInternetEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // There is no lookup here, so id still holds curfew_save's id. The cast throws
      // ClassCastException when the root is not a RelativeLayout.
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

      id = R.id.radio_restrict_all_network;
      RadioButton radioRestrictAllNetwork = ViewBindings.findChildViewById(rootView, id);
      if (radioRestrictAllNetwork == null) {
        break missingId;
      }

      id = R.id.radio_restrict_mobile_network;
      RadioButton radioRestrictMobileNetwork = ViewBindings.findChildViewById(rootView, id);
      if (radioRestrictMobileNetwork == null) {
        break missingId;
      }

      id = R.id.radio_restrict_wifi_network;
      RadioButton radioRestrictWifiNetwork = ViewBindings.findChildViewById(rootView, id);
      if (radioRestrictWifiNetwork == null) {
        break missingId;
      }

      id = R.id.restrict_internet_selection;
      RadioGroup restrictInternetSelection = ViewBindings.findChildViewById(rootView, id);
      if (restrictInternetSelection == null) {
        break missingId;
      }

      id = R.id.subscriber_name;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so rootView and detailsContainer end up as the
      // same object.
      return new CurfewInternetEditBinding((RelativeLayout) rootView, curfewButtonbar, curfewIcon,
          curfewSave, detailsContainer, header, line, radioRestrictAllNetwork,
          radioRestrictMobileNetwork, radioRestrictWifiNetwork, restrictInternetSelection,
          subscriberName);
    }
    // Turns the failing id into its resource name for the exception. For example, a missing
    // restrict_internet_selection gives a name ending in id/restrict_internet_selection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
