/*
 * Gives typed, non-null references to the views of the confirm_order_payment_method_container
 * layout, so callers do not have to look each one up. A caller either calls inflate, which builds
 * the layout and passes its root to bind, or calls bind directly on a view tree that already
 * exists. bind looks up twenty-three child views by id in a fixed order. It then either returns a
 * binding that holds all of them or throws a NullPointerException naming the first id it could not
 * find. Every field is final and is set once by the private constructor.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root view through
 * getRoot.
 */
public final class ConfirmOrderPaymentMethodContainerBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the supplied root to LinearLayout, so a layout whose
   * root is another view type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, this is non-null once bind has returned, because bind
   * throws instead of building a binding with a missing view.
   */
  @NonNull
  public final TextView confirmOrderPaymentMethodSectionTitle;

  @NonNull
  public final LinearLayout confirmOrderPaymentMethodsMessageSection;

  @NonNull
  public final ImageView confirmOrderPaymentMethodsMessageSectionDivider;

  @NonNull
  public final TextView confirmOrderPaymentMethodsMessageSectionMessage;

  @NonNull
  public final ImageView confirmOrderPaymentMethodsMethodIcon;

  @NonNull
  public final TextView confirmOrderPaymentMethodsMethodSubtitle;

  @NonNull
  public final TextView confirmOrderPaymentMethodsMethodTitle;

  @NonNull
  public final TextView confirmOrderPaymentMethodsMethodValue;

  /**
   * Typed as plain View rather than ImageView, so only View members can be reached through this
   * field without a cast.
   */
  @NonNull
  public final View confirmOrderPaymentMethodsMethodsDivider;

  @NonNull
  public final LinearLayout confirmOrderPaymentMethodsOtherSection;

  @NonNull
  public final TextView confirmOrderPaymentMethodsPaymentInfoMessage;

  @NonNull
  public final TextView confirmOrderPaymentMethodsPaymentInfoMessageKiosk;

  @NonNull
  public final LinearLayout confirmOrderPaymentMethodsPaymentInfoSection;

  @NonNull
  public final TextView confirmOrderPaymentMethodsPaymentInfoTitle;

  @NonNull
  public final ImageView confirmOrderPaymentMethodsRightArrow;

  @NonNull
  public final ImageView confirmOrderPaymentMethodsWalletIcon;

  @NonNull
  public final ImageView confirmOrderPaymentMethodsWalletRightArrow;

  @NonNull
  public final LinearLayout confirmOrderPaymentMethodsWalletSection;

  @NonNull
  public final TextView confirmOrderPaymentMethodsWalletSubtitle;

  @NonNull
  public final TextView confirmOrderPaymentMethodsWalletTitle;

  @NonNull
  public final TextView confirmOrderPaymentMethodsWalletValue;

  @NonNull
  public final TextView confirmOrderRedeemTopup;

  @NonNull
  public final LinearLayout confirmOrderRedeemTopupSection;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor only stores them.
   */
  private ConfirmOrderPaymentMethodContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderPaymentMethodSectionTitle,
      @NonNull LinearLayout confirmOrderPaymentMethodsMessageSection,
      @NonNull ImageView confirmOrderPaymentMethodsMessageSectionDivider,
      @NonNull TextView confirmOrderPaymentMethodsMessageSectionMessage,
      @NonNull ImageView confirmOrderPaymentMethodsMethodIcon,
      @NonNull TextView confirmOrderPaymentMethodsMethodSubtitle,
      @NonNull TextView confirmOrderPaymentMethodsMethodTitle,
      @NonNull TextView confirmOrderPaymentMethodsMethodValue,
      @NonNull View confirmOrderPaymentMethodsMethodsDivider,
      @NonNull LinearLayout confirmOrderPaymentMethodsOtherSection,
      @NonNull TextView confirmOrderPaymentMethodsPaymentInfoMessage,
      @NonNull TextView confirmOrderPaymentMethodsPaymentInfoMessageKiosk,
      @NonNull LinearLayout confirmOrderPaymentMethodsPaymentInfoSection,
      @NonNull TextView confirmOrderPaymentMethodsPaymentInfoTitle,
      @NonNull ImageView confirmOrderPaymentMethodsRightArrow,
      @NonNull ImageView confirmOrderPaymentMethodsWalletIcon,
      @NonNull ImageView confirmOrderPaymentMethodsWalletRightArrow,
      @NonNull LinearLayout confirmOrderPaymentMethodsWalletSection,
      @NonNull TextView confirmOrderPaymentMethodsWalletSubtitle,
      @NonNull TextView confirmOrderPaymentMethodsWalletTitle,
      @NonNull TextView confirmOrderPaymentMethodsWalletValue,
      @NonNull TextView confirmOrderRedeemTopup,
      @NonNull LinearLayout confirmOrderRedeemTopupSection) {
    this.rootView = rootView;
    this.confirmOrderPaymentMethodSectionTitle = confirmOrderPaymentMethodSectionTitle;
    this.confirmOrderPaymentMethodsMessageSection = confirmOrderPaymentMethodsMessageSection;
    this.confirmOrderPaymentMethodsMessageSectionDivider = confirmOrderPaymentMethodsMessageSectionDivider;
    this.confirmOrderPaymentMethodsMessageSectionMessage = confirmOrderPaymentMethodsMessageSectionMessage;
    this.confirmOrderPaymentMethodsMethodIcon = confirmOrderPaymentMethodsMethodIcon;
    this.confirmOrderPaymentMethodsMethodSubtitle = confirmOrderPaymentMethodsMethodSubtitle;
    this.confirmOrderPaymentMethodsMethodTitle = confirmOrderPaymentMethodsMethodTitle;
    this.confirmOrderPaymentMethodsMethodValue = confirmOrderPaymentMethodsMethodValue;
    this.confirmOrderPaymentMethodsMethodsDivider = confirmOrderPaymentMethodsMethodsDivider;
    this.confirmOrderPaymentMethodsOtherSection = confirmOrderPaymentMethodsOtherSection;
    this.confirmOrderPaymentMethodsPaymentInfoMessage = confirmOrderPaymentMethodsPaymentInfoMessage;
    this.confirmOrderPaymentMethodsPaymentInfoMessageKiosk = confirmOrderPaymentMethodsPaymentInfoMessageKiosk;
    this.confirmOrderPaymentMethodsPaymentInfoSection = confirmOrderPaymentMethodsPaymentInfoSection;
    this.confirmOrderPaymentMethodsPaymentInfoTitle = confirmOrderPaymentMethodsPaymentInfoTitle;
    this.confirmOrderPaymentMethodsRightArrow = confirmOrderPaymentMethodsRightArrow;
    this.confirmOrderPaymentMethodsWalletIcon = confirmOrderPaymentMethodsWalletIcon;
    this.confirmOrderPaymentMethodsWalletRightArrow = confirmOrderPaymentMethodsWalletRightArrow;
    this.confirmOrderPaymentMethodsWalletSection = confirmOrderPaymentMethodsWalletSection;
    this.confirmOrderPaymentMethodsWalletSubtitle = confirmOrderPaymentMethodsWalletSubtitle;
    this.confirmOrderPaymentMethodsWalletTitle = confirmOrderPaymentMethodsWalletTitle;
    this.confirmOrderPaymentMethodsWalletValue = confirmOrderPaymentMethodsWalletValue;
    this.confirmOrderRedeemTopup = confirmOrderRedeemTopup;
    this.confirmOrderRedeemTopupSection = confirmOrderRedeemTopupSection;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, without doing a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller must supply them when adding it to a hierarchy.
   */
  @NonNull
  public static ConfirmOrderPaymentMethodContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderPaymentMethodContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent is used only to generate layout
    // params, and attaching is done below, so root is always the layout's own root and never the
    // parent.
    View root = inflater.inflate(R.layout.confirm_order_payment_method_container, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required id with ViewBindings.findChildViewById, which searches rootView's
   * descendants but not rootView itself. The checks run in field order, so when several views are
   * missing only the first is reported.
   */
  @NonNull
  public static ConfirmOrderPaymentMethodContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if the section title is found but the message section is not, the second check
    // breaks out with id set to R.id.confirm_order_payment_methods_message_section, and the code
    // after the block reports that name.
    missingId: {
      id = R.id.confirm_order_payment_method_section_title;
      TextView confirmOrderPaymentMethodSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodSectionTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_message_section;
      LinearLayout confirmOrderPaymentMethodsMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMessageSection == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_message_section_divider;
      ImageView confirmOrderPaymentMethodsMessageSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMessageSectionDivider == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_message_section_message;
      TextView confirmOrderPaymentMethodsMessageSectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMessageSectionMessage == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_method_icon;
      ImageView confirmOrderPaymentMethodsMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMethodIcon == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_method_subtitle;
      TextView confirmOrderPaymentMethodsMethodSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMethodSubtitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_method_title;
      TextView confirmOrderPaymentMethodsMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMethodTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_method_value;
      TextView confirmOrderPaymentMethodsMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMethodValue == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_methods_divider;
      View confirmOrderPaymentMethodsMethodsDivider = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsMethodsDivider == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_other_section;
      LinearLayout confirmOrderPaymentMethodsOtherSection = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsOtherSection == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_payment_info_message;
      TextView confirmOrderPaymentMethodsPaymentInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsPaymentInfoMessage == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_payment_info_message_kiosk;
      TextView confirmOrderPaymentMethodsPaymentInfoMessageKiosk = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsPaymentInfoMessageKiosk == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_payment_info_section;
      LinearLayout confirmOrderPaymentMethodsPaymentInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsPaymentInfoSection == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_payment_info_title;
      TextView confirmOrderPaymentMethodsPaymentInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsPaymentInfoTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_right_arrow;
      ImageView confirmOrderPaymentMethodsRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsRightArrow == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_icon;
      ImageView confirmOrderPaymentMethodsWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletIcon == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_right_arrow;
      ImageView confirmOrderPaymentMethodsWalletRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletRightArrow == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_section;
      LinearLayout confirmOrderPaymentMethodsWalletSection = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletSection == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_subtitle;
      TextView confirmOrderPaymentMethodsWalletSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletSubtitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_title;
      TextView confirmOrderPaymentMethodsWalletTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_payment_methods_wallet_value;
      TextView confirmOrderPaymentMethodsWalletValue = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodsWalletValue == null) {
        break missingId;
      }

      id = R.id.confirm_order_redeem_topup;
      TextView confirmOrderRedeemTopup = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderRedeemTopup == null) {
        break missingId;
      }

      id = R.id.confirm_order_redeem_topup_section;
      LinearLayout confirmOrderRedeemTopupSection = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderRedeemTopupSection == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups have succeeded; the cast assumes the layout
      // root is a LinearLayout.
      return new ConfirmOrderPaymentMethodContainerBinding((LinearLayout) rootView,
          confirmOrderPaymentMethodSectionTitle, confirmOrderPaymentMethodsMessageSection,
          confirmOrderPaymentMethodsMessageSectionDivider,
          confirmOrderPaymentMethodsMessageSectionMessage, confirmOrderPaymentMethodsMethodIcon,
          confirmOrderPaymentMethodsMethodSubtitle, confirmOrderPaymentMethodsMethodTitle,
          confirmOrderPaymentMethodsMethodValue, confirmOrderPaymentMethodsMethodsDivider,
          confirmOrderPaymentMethodsOtherSection, confirmOrderPaymentMethodsPaymentInfoMessage,
          confirmOrderPaymentMethodsPaymentInfoMessageKiosk,
          confirmOrderPaymentMethodsPaymentInfoSection, confirmOrderPaymentMethodsPaymentInfoTitle,
          confirmOrderPaymentMethodsRightArrow, confirmOrderPaymentMethodsWalletIcon,
          confirmOrderPaymentMethodsWalletRightArrow, confirmOrderPaymentMethodsWalletSection,
          confirmOrderPaymentMethodsWalletSubtitle, confirmOrderPaymentMethodsWalletTitle,
          confirmOrderPaymentMethodsWalletValue, confirmOrderRedeemTopup,
          confirmOrderRedeemTopupSection);
    }
    // id still holds the lookup that failed. getResourceName returns the qualified
    // package:type/entry form, so the message reads like
    // sa.ixsabex.app2:id/confirm_order_payment_methods_message_section.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null promise of every field, so a layout
    // that lacks a view fails here at bind time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
