/*
 * Gives typed access to the ten TextViews inside a layout whose root is a RelativeLayout, so
 * callers do not repeat id lookups. Both inflate methods end in bind. bind resolves every child id
 * in a fixed order and calls the private constructor only after all of them are found, so a
 * returned instance never holds a null field. If any of the ten ids is absent, bind throws a
 * NullPointerException naming that id and returns no instance.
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
 * Each field is assigned once in the constructor and never changes, so an instance stays tied to
 * the single view tree that bind received.
 */
public final class MoreLayoutSystemInformationDeviceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textViewAppBaseStation;

    @NonNull
    public final TextView textViewAppBootstrap;

    @NonNull
    public final TextView textViewAppModel;

    @NonNull
    public final TextView textViewAppNetOperator;

    @NonNull
    public final TextView textViewAppNetType;

    @NonNull
    public final TextView textViewAppPhoneNumber;

    @NonNull
    public final TextView textViewAppPhoneType;

    @NonNull
    public final TextView textViewAppRoaming;

    @NonNull
    public final TextView textViewAppSimOperator;

    @NonNull
    public final TextView textViewAppSubscriberId;

    /**
     * Private, and called only from bind once every lookup has returned a non-null view.
     */
    private MoreLayoutSystemInformationDeviceBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView textViewAppBaseStation, @NonNull TextView textViewAppBootstrap,
            @NonNull TextView textViewAppModel, @NonNull TextView textViewAppNetOperator,
            @NonNull TextView textViewAppNetType, @NonNull TextView textViewAppPhoneNumber,
            @NonNull TextView textViewAppPhoneType, @NonNull TextView textViewAppRoaming,
            @NonNull TextView textViewAppSimOperator, @NonNull TextView textViewAppSubscriberId) {
      this.rootView = rootView;
      this.textViewAppBaseStation = textViewAppBaseStation;
      this.textViewAppBootstrap = textViewAppBootstrap;
      this.textViewAppModel = textViewAppModel;
      this.textViewAppNetOperator = textViewAppNetOperator;
      this.textViewAppNetType = textViewAppNetType;
      this.textViewAppPhoneNumber = textViewAppPhoneNumber;
      this.textViewAppPhoneType = textViewAppPhoneType;
      this.textViewAppRoaming = textViewAppRoaming;
      this.textViewAppSimOperator = textViewAppSimOperator;
      this.textViewAppSubscriberId = textViewAppSubscriberId;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      // Returns the same view object bind received, now typed as RelativeLayout, so adding it to a
      // container places the whole layout.
      return rootView;
    }

    @NonNull
    public static MoreLayoutSystemInformationDeviceBinding inflate(
        @NonNull LayoutInflater inflater) {
      // Passes no parent and false, so the root gets no layout params from a container and stays
      // detached until the caller adds getRoot() somewhere.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreLayoutSystemInformationDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Always inflates with attach set to false, because inflating with true would return the
      // parent instead of the layout's own root. The parent, if given, only supplies layout params
      // here, and the addView below does the attaching.
      View root = inflater.inflate(R.layout.more_layout_system_information_device, parent, false);
      if (attachToParent) {
        // parent must be non-null whenever attachToParent is true, because it is dereferenced
        // here.
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MoreLayoutSystemInformationDeviceBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // Lookups run in constructor-parameter order, and only the first missing view is reported:
        // if both the bootstrap and model views are absent, the message names the bootstrap id.
        id = R.id.text_view_app_base_station;
        // The generic result is assigned to a TextView variable, so a view with this id that is
        // not a TextView throws ClassCastException here rather than yielding null.
        TextView textViewAppBaseStation = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppBaseStation == null) {
          break missingId;
        }

        id = R.id.text_view_app_bootstrap;
        TextView textViewAppBootstrap = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppBootstrap == null) {
          break missingId;
        }

        id = R.id.text_view_app_model;
        TextView textViewAppModel = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppModel == null) {
          break missingId;
        }

        id = R.id.text_view_app_net_operator;
        TextView textViewAppNetOperator = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppNetOperator == null) {
          break missingId;
        }

        id = R.id.text_view_app_net_type;
        TextView textViewAppNetType = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppNetType == null) {
          break missingId;
        }

        id = R.id.text_view_app_phone_number;
        TextView textViewAppPhoneNumber = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppPhoneNumber == null) {
          break missingId;
        }

        id = R.id.text_view_app_phone_type;
        TextView textViewAppPhoneType = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppPhoneType == null) {
          break missingId;
        }

        id = R.id.text_view_app_roaming;
        TextView textViewAppRoaming = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppRoaming == null) {
          break missingId;
        }

        id = R.id.text_view_app_sim_operator;
        TextView textViewAppSimOperator = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppSimOperator == null) {
          break missingId;
        }

        id = R.id.text_view_app_subscriber_id;
        TextView textViewAppSubscriberId = ViewBindings.findChildViewById(rootView, id);
        if (textViewAppSubscriberId == null) {
          break missingId;
        }

        // Reached only after all ten lookups succeeded; the cast throws ClassCastException if
        // rootView is not a RelativeLayout.
        return new MoreLayoutSystemInformationDeviceBinding((RelativeLayout) rootView,
            textViewAppBaseStation, textViewAppBootstrap, textViewAppModel, textViewAppNetOperator,
            textViewAppNetType, textViewAppPhoneNumber, textViewAppPhoneType, textViewAppRoaming,
            textViewAppSimOperator, textViewAppSubscriberId);
      }
      // Reached only by a break, when id still holds the failing lookup's id, which
      // getResourceName expands into its full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
