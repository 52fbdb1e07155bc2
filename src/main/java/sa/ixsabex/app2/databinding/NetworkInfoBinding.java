/*
 * Binds twelve help text labels inside a TableLayout-rooted network information layout. The labels
 * cover base station, bootstrap, IMEI, IMSI, model, network operator and type, phone number and
 * type, roaming, SIM operator and SIM serial. The inflate overloads create the table and pass its
 * root to bind. bind resolves each label one by one and builds the binding only if all twelve
 * exist. Nothing here fills the labels; the binding only hands out the view references.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Only bind can create an instance, since the constructor is private, and bind either returns a
 * fully populated binding or throws.
 */
public final class NetworkInfoBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView helpBaseStation;

  @NonNull
  public final TextView helpBootstrap;

  @NonNull
  public final TextView helpImei;

  @NonNull
  public final TextView helpImsi;

  @NonNull
  public final TextView helpModel;

  @NonNull
  public final TextView helpNetOperator;

  @NonNull
  public final TextView helpNetType;

  @NonNull
  public final TextView helpPhoneNumber;

  @NonNull
  public final TextView helpPhoneType;

  @NonNull
  public final TextView helpRoaming;

  @NonNull
  public final TextView helpSimOperator;

  @NonNull
  public final TextView helpSimSerial;

  /**
   * Arguments are stored as given. bind is the only caller and passes them in the same order in
   * which it checks the layout IDs.
   */
  private NetworkInfoBinding(@NonNull TableLayout rootView, @NonNull TextView helpBaseStation,
      @NonNull TextView helpBootstrap, @NonNull TextView helpImei, @NonNull TextView helpImsi,
      @NonNull TextView helpModel, @NonNull TextView helpNetOperator, @NonNull TextView helpNetType,
      @NonNull TextView helpPhoneNumber, @NonNull TextView helpPhoneType,
      @NonNull TextView helpRoaming, @NonNull TextView helpSimOperator,
      @NonNull TextView helpSimSerial) {
    this.rootView = rootView;
    this.helpBaseStation = helpBaseStation;
    this.helpBootstrap = helpBootstrap;
    this.helpImei = helpImei;
    this.helpImsi = helpImsi;
    this.helpModel = helpModel;
    this.helpNetOperator = helpNetOperator;
    this.helpNetType = helpNetType;
    this.helpPhoneNumber = helpPhoneNumber;
    this.helpPhoneType = helpPhoneType;
    this.helpRoaming = helpRoaming;
    this.helpSimOperator = helpSimOperator;
    this.helpSimSerial = helpSimSerial;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Returns the TableLayout root, the view to add to a hierarchy or set as content.
    return rootView;
  }

  @NonNull
  public static NetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the table root instead of the parent,
    // which bind needs. The addView below attaches the root when asked, and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.network_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if help_net_type were absent, six lookups succeed and the seventh breaks out
    // with id equal to R.id.help_net_type. The exception message then ends with that ID's resource
    // name.
    missingId: {
      id = R.id.help_base_station;
      TextView helpBaseStation = ViewBindings.findChildViewById(rootView, id);
      if (helpBaseStation == null) {
        break missingId;
      }

      id = R.id.help_bootstrap;
      TextView helpBootstrap = ViewBindings.findChildViewById(rootView, id);
      if (helpBootstrap == null) {
        break missingId;
      }

      id = R.id.help_imei;
      TextView helpImei = ViewBindings.findChildViewById(rootView, id);
      if (helpImei == null) {
        break missingId;
      }

      id = R.id.help_imsi;
      TextView helpImsi = ViewBindings.findChildViewById(rootView, id);
      if (helpImsi == null) {
        break missingId;
      }

      id = R.id.help_model;
      TextView helpModel = ViewBindings.findChildViewById(rootView, id);
      if (helpModel == null) {
        break missingId;
      }

      id = R.id.help_net_operator;
      TextView helpNetOperator = ViewBindings.findChildViewById(rootView, id);
      if (helpNetOperator == null) {
        break missingId;
      }

      id = R.id.help_net_type;
      TextView helpNetType = ViewBindings.findChildViewById(rootView, id);
      if (helpNetType == null) {
        break missingId;
      }

      id = R.id.help_phone_number;
      TextView helpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (helpPhoneNumber == null) {
        break missingId;
      }

      id = R.id.help_phone_type;
      TextView helpPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (helpPhoneType == null) {
        break missingId;
      }

      id = R.id.help_roaming;
      TextView helpRoaming = ViewBindings.findChildViewById(rootView, id);
      if (helpRoaming == null) {
        break missingId;
      }

      id = R.id.help_sim_operator;
      TextView helpSimOperator = ViewBindings.findChildViewById(rootView, id);
      if (helpSimOperator == null) {
        break missingId;
      }

      id = R.id.help_sim_serial;
      TextView helpSimSerial = ViewBindings.findChildViewById(rootView, id);
      if (helpSimSerial == null) {
        break missingId;
      }

      // All twelve labels exist at this point; only the cast to TableLayout can still fail, with
      // ClassCastException, if the root is some other view type.
      return new NetworkInfoBinding((TableLayout) rootView, helpBaseStation, helpBootstrap,
          helpImei, helpImsi, helpModel, helpNetOperator, helpNetType, helpPhoneNumber,
          helpPhoneType, helpRoaming, helpSimOperator, helpSimSerial);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
