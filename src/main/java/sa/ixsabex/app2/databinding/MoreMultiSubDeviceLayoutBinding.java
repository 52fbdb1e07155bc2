/*
 * Binds a RelativeLayout root that holds fourteen named child views: twelve RelativeLayout rows,
 * one CardView and one TextView. Each view gets a public final field. The inflate overloads create
 * the view tree and hand it to bind, which finds each child by id in a fixed order. A complete set
 * of views goes into the private constructor, and the first missing id aborts with a
 * NullPointerException that names it. MoreSingleSubDeviceLayoutBinding in the same package looks
 * up nine of these same R.id values, but against its own layout resource.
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
 * Once built, every field is non-null and final; nothing here reassigns or clears the views.
 */
public final class MoreMultiSubDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout changeAccountControlListItem;

    @NonNull
    public final RelativeLayout changePhoneNumberListItem;

    @NonNull
    public final RelativeLayout curfewAndRestrictionsListItem;

    /**
     * The only CardView among the fields. Its id is looked up as
     * moreCardView_ViewLayout_PhoneNumber_Pin, and bind maps that id to this field's camel-cased
     * name.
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
     * The only plain TextView field; the other children are container layouts.
     */
    @NonNull
    public final TextView phoneNumberTextView;

    @NonNull
    public final RelativeLayout plansBeingUsedListItem;

    @NonNull
    public final RelativeLayout removeDeviceFromAccountListItem;

    @NonNull
    public final RelativeLayout renameDeviceListItem;

    @NonNull
    public final RelativeLayout systemInformationListItem;

    @NonNull
    public final RelativeLayout transferNumberPinListItem;

    /**
     * Private, so instances come only from bind, and only after all fourteen views have been
     * found.
     */
    private MoreMultiSubDeviceLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout changeAccountControlListItem,
            @NonNull RelativeLayout changePhoneNumberListItem,
            @NonNull RelativeLayout curfewAndRestrictionsListItem,
            @NonNull CardView moreCardViewViewLayoutPhoneNumberPin,
            @NonNull RelativeLayout myContractListItem, @NonNull RelativeLayout myESimListItem,
            @NonNull RelativeLayout myJawalControlLiteListItem,
            @NonNull RelativeLayout myTerminateNumberListItem, @NonNull TextView phoneNumberTextView,
            @NonNull RelativeLayout plansBeingUsedListItem,
            @NonNull RelativeLayout removeDeviceFromAccountListItem,
            @NonNull RelativeLayout renameDeviceListItem,
            @NonNull RelativeLayout systemInformationListItem,
            @NonNull RelativeLayout transferNumberPinListItem) {
      this.rootView = rootView;
      this.changeAccountControlListItem = changeAccountControlListItem;
      this.changePhoneNumberListItem = changePhoneNumberListItem;
      this.curfewAndRestrictionsListItem = curfewAndRestrictionsListItem;
      this.moreCardViewViewLayoutPhoneNumberPin = moreCardViewViewLayoutPhoneNumberPin;
      this.myContractListItem = myContractListItem;
      this.myESimListItem = myESimListItem;
      this.myJawalControlLiteListItem = myJawalControlLiteListItem;
      this.myTerminateNumberListItem = myTerminateNumberListItem;
      this.phoneNumberTextView = phoneNumberTextView;
      this.plansBeingUsedListItem = plansBeingUsedListItem;
      this.removeDeviceFromAccountListItem = removeDeviceFromAccountListItem;
      this.renameDeviceListItem = renameDeviceListItem;
      this.systemInformationListItem = systemInformationListItem;
      this.transferNumberPinListItem = transferNumberPinListItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      // Returns the view passed to bind, so its type is fixed by the cast in bind.
      return rootView;
    }

    @NonNull
    public static MoreMultiSubDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Leaves the inflated root detached and without parent layout params; the caller attaches
      // getRoot() where needed.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreMultiSubDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, so the call returns the layout's root rather than the
      // parent. Attaching, when requested, happens in the separate addView call.
      View root = inflater.inflate(R.layout.more_multi_sub_device_layout, parent, false);
      if (attachToParent) {
        // A null parent together with attachToParent set to true fails here with a
        // NullPointerException.
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MoreMultiSubDeviceLayoutBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // The fourteen lookups run in this order, so with several views missing, the error names
        // the earliest one. For example, if both changePhoneNumberListItem and
        // renameDeviceListItem are absent, the message names changePhoneNumberListItem.
        id = R.id.changeAccountControlListItem;
        // The inferred result type must match the view actually inflated under this id; a
        // different View subclass throws ClassCastException instead of taking the missing-view
        // path.
        RelativeLayout changeAccountControlListItem = ViewBindings.findChildViewById(rootView, id);
        if (changeAccountControlListItem == null) {
          break missingId;
        }

        id = R.id.changePhoneNumberListItem;
        RelativeLayout changePhoneNumberListItem = ViewBindings.findChildViewById(rootView, id);
        if (changePhoneNumberListItem == null) {
          break missingId;
        }

        id = R.id.curfewAndRestrictionsListItem;
        RelativeLayout curfewAndRestrictionsListItem = ViewBindings.findChildViewById(rootView, id);
        if (curfewAndRestrictionsListItem == null) {
          break missingId;
        }

        id = R.id.moreCardView_ViewLayout_PhoneNumber_Pin;
        // The CardView type is checked at this assignment, so a view of another class with this id
        // fails here.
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
        // Checked like the rows; a TextView is required even though every other child is a
        // RelativeLayout or a CardView.
        TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
        if (phoneNumberTextView == null) {
          break missingId;
        }

        id = R.id.plansBeingUsedListItem;
        RelativeLayout plansBeingUsedListItem = ViewBindings.findChildViewById(rootView, id);
        if (plansBeingUsedListItem == null) {
          break missingId;
        }

        id = R.id.removeDeviceFromAccountListItem;
        RelativeLayout removeDeviceFromAccountListItem = ViewBindings.findChildViewById(rootView, id);
        if (removeDeviceFromAccountListItem == null) {
          break missingId;
        }

        id = R.id.renameDeviceListItem;
        RelativeLayout renameDeviceListItem = ViewBindings.findChildViewById(rootView, id);
        if (renameDeviceListItem == null) {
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

        // Reached only when none of the fourteen lookups returned null; casting rootView requires
        // the inflated root itself to be a RelativeLayout.
        return new MoreMultiSubDeviceLayoutBinding((RelativeLayout) rootView,
            changeAccountControlListItem, changePhoneNumberListItem,
            curfewAndRestrictionsListItem, moreCardViewViewLayoutPhoneNumberPin,
            myContractListItem, myESimListItem, myJawalControlLiteListItem,
            myTerminateNumberListItem, phoneNumberTextView, plansBeingUsedListItem,
            removeDeviceFromAccountListItem, renameDeviceListItem, systemInformationListItem,
            transferNumberPinListItem);
      }
      // Reached only by a break; id holds the resource id whose lookup failed, and getResourceName
      // turns it into a readable package:type/name string.
      String missingId = rootView.getResources().getResourceName(id);
      // A NullPointerException is thrown on purpose so that callers see a missing child as a
      // null-view failure that names the id.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
