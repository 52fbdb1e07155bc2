/*
 * Binds a RelativeLayout root that holds nine children: seven RelativeLayout rows, a CardView and
 * a TextView. Each child is exposed through a public final field. The inflate overloads produce
 * the view tree, and bind resolves the nine ids in a fixed order, calling the private constructor
 * only when all of them are present. The ids it uses are a subset of those
 * MoreMultiSubDeviceLayoutBinding looks up, so the two classes share field names for those views
 * while inflating different layout resources. A missing id ends in a NullPointerException naming
 * it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * All fields are final and non-null on any instance returned by bind.
 */
public final class MoreSingleSubDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout changePhoneNumberListItem;

    /**
     * Looked up by the id moreCardView_ViewLayout_PhoneNumber_Pin, so the CardView in the layout
     * must carry that id.
     */
    @NonNull
    public final CardView moreCardViewViewLayoutPhoneNumberPin;

    @NonNull
    public final RelativeLayout myContractListItem;

    @NonNull
    public final RelativeLayout myESimListItem;

    @NonNull
    public final RelativeLayout myJawalControlLiteListItem;

    @NonNull
    public final RelativeLayout myTerminateNumberListItem;

    /**
     * The only TextView among the fields; the rest are row containers plus one CardView.
     */
    @NonNull
    public final TextView phoneNumberTextView;

    @NonNull
    public final RelativeLayout systemInformationListItem;

    @NonNull
    public final RelativeLayout transferNumberPinListItem;

    /**
     * Private; bind calls it only after every one of the nine lookups has produced a view.
     */
    private MoreSingleSubDeviceLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout changePhoneNumberListItem,
            @NonNull CardView moreCardViewViewLayoutPhoneNumberPin,
            @NonNull RelativeLayout myContractListItem, @NonNull RelativeLayout myESimListItem,
            @NonNull RelativeLayout myJawalControlLiteListItem,
            @NonNull RelativeLayout myTerminateNumberListItem, @NonNull TextView phoneNumberTextView,
            @NonNull RelativeLayout systemInformationListItem,
            @NonNull RelativeLayout transferNumberPinListItem) {
      this.rootView = rootView;
      this.changePhoneNumberListItem = changePhoneNumberListItem;
      this.moreCardViewViewLayoutPhoneNumberPin = moreCardViewViewLayoutPhoneNumberPin;
      this.myContractListItem = myContractListItem;
      this.myESimListItem = myESimListItem;
      this.myJawalControlLiteListItem = myJawalControlLiteListItem;
      this.myTerminateNumberListItem = myTerminateNumberListItem;
      this.phoneNumberTextView = phoneNumberTextView;
      this.systemInformationListItem = systemInformationListItem;
      this.transferNumberPinListItem = transferNumberPinListItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      // Returns the view that bind received, typed by the cast made there.
      return rootView;
    }

    @NonNull
    public static MoreSingleSubDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Leaves the root detached and without parent layout params, so the caller must add
      // getRoot() to a container.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreSingleSubDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the return value equal to the inflated root rather than the parent.
      // The parent, when present, only provides layout params.
      View root = inflater.inflate(R.layout.more_single_sub_device_layout, parent, false);
      if (attachToParent) {
        // Requires a non-null parent whenever attachToParent is true.
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MoreSingleSubDeviceLayoutBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // The checks run in this order, so the earliest missing id is the one reported. For
        // example, if both myContractListItem and systemInformationListItem are absent, the
        // message names myContractListItem.
        id = R.id.changePhoneNumberListItem;
        // The variable's type drives the inferred cast, so a view with this id that is not a
        // RelativeLayout throws ClassCastException.
        RelativeLayout changePhoneNumberListItem = ViewBindings.findChildViewById(rootView, id);
        if (changePhoneNumberListItem == null) {
          break missingId;
        }

        id = R.id.moreCardView_ViewLayout_PhoneNumber_Pin;
        CardView moreCardViewViewLayoutPhoneNumberPin = ViewBindings.findChildViewById(rootView, id);
        if (moreCardViewViewLayoutPhoneNumberPin == null) {
          break missingId;
        }

        id = R.id.myContractListItem;
        RelativeLayout myContractListItem = ViewBindings.findChildViewById(rootView, id);
        if (myContractListItem == null) {
          break missingId;
        }

        id = R.id.myESimListItem;
        RelativeLayout myESimListItem = ViewBindings.findChildViewById(rootView, id);
        if (myESimListItem == null) {
          break missingId;
        }

        id = R.id.myJawalControlLiteListItem;
        RelativeLayout myJawalControlLiteListItem = ViewBindings.findChildViewById(rootView, id);
        if (myJawalControlLiteListItem == null) {
          break missingId;
        }

        id = R.id.myTerminateNumberListItem;
        RelativeLayout myTerminateNumberListItem = ViewBindings.findChildViewById(rootView, id);
        if (myTerminateNumberListItem == null) {
          break missingId;
        }

        id = R.id.phoneNumberTextView;
        // A TextView is required under this id; any other view class fails at this assignment.
        TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
        if (phoneNumberTextView == null) {
          break missingId;
        }

        id = R.id.systemInformationListItem;
        RelativeLayout systemInformationListItem = ViewBindings.findChildViewById(rootView, id);
        if (systemInformationListItem == null) {
          break missingId;
        }

        id = R.id.transferNumberPinListItem;
        RelativeLayout transferNumberPinListItem = ViewBindings.findChildViewById(rootView, id);
        if (transferNumberPinListItem == null) {
          break missingId;
        }

        // Reached only when all nine views were found; the cast also requires the root itself to
        // be a RelativeLayout.
        return new MoreSingleSubDeviceLayoutBinding((RelativeLayout) rootView,
            changePhoneNumberListItem, moreCardViewViewLayoutPhoneNumberPin, myContractListItem,
            myESimListItem, myJawalControlLiteListItem, myTerminateNumberListItem,
            phoneNumberTextView, systemInformationListItem, transferNumberPinListItem);
      }
      // Reached only through a break with id holding the failing id, which getResourceName expands
      // for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
