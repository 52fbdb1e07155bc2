/*
 * Binds the fragment_delivery resource, a FrameLayout root holding edit texts, text views,
 * buttons, an image, a scroll view, a nested FrameLayout and LinearLayout, and four included
 * layouts that each get their own nested binding. bind walks the twenty-two ids in a fixed order,
 * resolving each under the root. It passes each included root to the matching binding's bind as
 * soon as that root is found. The first missing id ends the walk and is reported by resource name.
 * When every lookup succeeds, the root is cast to FrameLayout and all references go into the
 * holder.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FragmentDeliveryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to FrameLayout, so a root of a different type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final AppCompatButton btOrderConfirm;

  @NonNull
  public final AppCompatButton btVerify;

  @NonNull
  public final AppCompatEditText etAddress;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etExistingNumber;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final ScrollView svDelivery;

  @NonNull
  public final AppCompatTextView tvAddressError;

  @NonNull
  public final AppCompatTextView tvCity;

  @NonNull
  public final AppCompatTextView tvCodeIntro;

  @NonNull
  public final AppCompatTextView tvEmailError;

  @NonNull
  public final AppCompatTextView tvNameError;

  @NonNull
  public final AppCompatTextView tvPhoneError;

  @NonNull
  public final LinearLayout vgCodeHint;

  /**
   * Nested binding for the vg_confirm_order include, built by LayoutConfirmOrderBinding.bind; the
   * included layout's views are reached through it.
   */
  @NonNull
  public final LayoutConfirmOrderBinding vgConfirmOrder;

  /**
   * Nested binding created from the vg_delivery_otp include; the field name comes from the include
   * id and its type from the included layout, so the two differ.
   */
  @NonNull
  public final LayoutPopupBinding vgDeliveryOtp;

  /**
   * A plain FrameLayout child, unlike the four include fields, which hold bindings.
   */
  @NonNull
  public final FrameLayout vgLoading;

  @NonNull
  public final LayoutOfficeMapBinding vgOfficeMap;

  /**
   * Nested binding for the vg_total3 include, built last in bind.
   */
  @NonNull
  public final LayoutTotalBinding vgTotal3;

  /**
   * Private, and bind is its only caller, so every instance has passed all twenty-two lookups.
   */
  private FragmentDeliveryBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btNext,
      @NonNull AppCompatButton btOrderConfirm, @NonNull AppCompatButton btVerify,
      @NonNull AppCompatEditText etAddress, @NonNull AppCompatEditText etCode,
      @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etExistingNumber,
      @NonNull AppCompatEditText etName, @NonNull AppCompatImageView ivLoading,
      @NonNull ScrollView svDelivery, @NonNull AppCompatTextView tvAddressError,
      @NonNull AppCompatTextView tvCity, @NonNull AppCompatTextView tvCodeIntro,
      @NonNull AppCompatTextView tvEmailError, @NonNull AppCompatTextView tvNameError,
      @NonNull AppCompatTextView tvPhoneError, @NonNull LinearLayout vgCodeHint,
      @NonNull LayoutConfirmOrderBinding vgConfirmOrder, @NonNull LayoutPopupBinding vgDeliveryOtp,
      @NonNull FrameLayout vgLoading, @NonNull LayoutOfficeMapBinding vgOfficeMap,
      @NonNull LayoutTotalBinding vgTotal3) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btOrderConfirm = btOrderConfirm;
    this.btVerify = btVerify;
    this.etAddress = etAddress;
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.etExistingNumber = etExistingNumber;
    this.etName = etName;
    this.ivLoading = ivLoading;
    this.svDelivery = svDelivery;
    this.tvAddressError = tvAddressError;
    this.tvCity = tvCity;
    this.tvCodeIntro = tvCodeIntro;
    this.tvEmailError = tvEmailError;
    this.tvNameError = tvNameError;
    this.tvPhoneError = tvPhoneError;
    this.vgCodeHint = vgCodeHint;
    this.vgConfirmOrder = vgConfirmOrder;
    this.vgDeliveryOtp = vgDeliveryOtp;
    this.vgLoading = vgLoading;
    this.vgOfficeMap = vgOfficeMap;
    this.vgTotal3 = vgTotal3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and nothing attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout params without adding the view; the addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field order, so the earliest missing id in this sequence is the one
      // reported.
      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_order_confirm;
      AppCompatButton btOrderConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btOrderConfirm == null) {
        break missingId;
      }

      id = R.id.bt_verify;
      AppCompatButton btVerify = ViewBindings.findChildViewById(rootView, id);
      if (btVerify == null) {
        break missingId;
      }

      id = R.id.et_address;
      AppCompatEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_existing_number;
      AppCompatEditText etExistingNumber = ViewBindings.findChildViewById(rootView, id);
      if (etExistingNumber == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // findChildViewById searches every descendant of the root's children, so a view nested in
      // another bound container is still found directly by id.
      id = R.id.sv_delivery;
      ScrollView svDelivery = ViewBindings.findChildViewById(rootView, id);
      if (svDelivery == null) {
        break missingId;
      }

      id = R.id.tv_address_error;
      AppCompatTextView tvAddressError = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressError == null) {
        break missingId;
      }

      id = R.id.tv_city;
      AppCompatTextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_code_intro;
      AppCompatTextView tvCodeIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeIntro == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      AppCompatTextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      AppCompatTextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      AppCompatTextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.vg_code_hint;
      LinearLayout vgCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (vgCodeHint == null) {
        break missingId;
      }

      id = R.id.vg_confirm_order;
      // Only the include's root View is needed here; its typed children come from the nested bind
      // on the next line.
      View vgConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (vgConfirmOrder == null) {
        break missingId;
      }
      // Called as soon as the include is found, before vg_delivery_otp and the later ids are
      // checked.
      LayoutConfirmOrderBinding binding_vgConfirmOrder = LayoutConfirmOrderBinding.bind(vgConfirmOrder);

      id = R.id.vg_delivery_otp;
      View vgDeliveryOtp = ViewBindings.findChildViewById(rootView, id);
      if (vgDeliveryOtp == null) {
        break missingId;
      }
      // Same pattern: the included root is wrapped right away by LayoutPopupBinding.bind.
      LayoutPopupBinding binding_vgDeliveryOtp = LayoutPopupBinding.bind(vgDeliveryOtp);

      id = R.id.vg_loading;
      FrameLayout vgLoading = ViewBindings.findChildViewById(rootView, id);
      if (vgLoading == null) {
        break missingId;
      }

      id = R.id.vg_office_map;
      View vgOfficeMap = ViewBindings.findChildViewById(rootView, id);
      if (vgOfficeMap == null) {
        break missingId;
      }
      // Wrapped by LayoutOfficeMapBinding.bind before vg_total3 is looked up.
      LayoutOfficeMapBinding binding_vgOfficeMap = LayoutOfficeMapBinding.bind(vgOfficeMap);

      id = R.id.vg_total3;
      View vgTotal3 = ViewBindings.findChildViewById(rootView, id);
      if (vgTotal3 == null) {
        break missingId;
      }
      // Last lookup, so reaching the next statement means all twenty-two ids resolved.
      LayoutTotalBinding binding_vgTotal3 = LayoutTotalBinding.bind(vgTotal3);

      // Arguments follow the constructor's parameter order, and the four include slots take the
      // nested bindings, not the raw views.
      return new FragmentDeliveryBinding((FrameLayout) rootView, btNext, btOrderConfirm, btVerify,
          etAddress, etCode, etEmail, etExistingNumber, etName, ivLoading, svDelivery,
          tvAddressError, tvCity, tvCodeIntro, tvEmailError, tvNameError, tvPhoneError, vgCodeHint,
          binding_vgConfirmOrder, binding_vgDeliveryOtp, vgLoading, binding_vgOfficeMap,
          binding_vgTotal3);
    }
    // For example, if every id through tv_city is found but tv_code_intro is absent, id still
    // holds R.id.tv_code_intro and the thrown message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
