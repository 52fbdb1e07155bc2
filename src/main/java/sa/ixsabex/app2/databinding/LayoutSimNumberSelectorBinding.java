package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Holds the views of R.layout.layout_sim_number_selector, the lower part of a SIM card: the
 * choice between a new number and keeping an existing one, the list of new numbers, and one row
 * per carrier for the existing number. All fields are non-null after bind returns.
 */
public final class LayoutSimNumberSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btExistingLabara;

  @NonNull
  public final AppCompatTextView btExistingMobily;

  @NonNull
  public final AppCompatTextView btExistingStc;

  @NonNull
  public final AppCompatTextView btExistingVirgin;

  @NonNull
  public final AppCompatTextView btExistingZain;

  @NonNull
  public final AppCompatButton btGetNewNumber;

  @NonNull
  public final AppCompatButton btKeepNumber;

  @NonNull
  public final AppCompatButton btRefresh;

  @NonNull
  public final AppCompatEditText etExistingLabaraInput;

  @NonNull
  public final AppCompatEditText etExistingMobilyInput;

  @NonNull
  public final AppCompatEditText etExistingStcInput;

  @NonNull
  public final AppCompatEditText etExistingVirginInput;

  @NonNull
  public final AppCompatEditText etExistingZainInput;

  @NonNull
  public final AppCompatImageView ivExistingLabara;

  @NonNull
  public final AppCompatImageView ivExistingMobily;

  @NonNull
  public final AppCompatImageView ivExistingStc;

  @NonNull
  public final AppCompatImageView ivExistingVirgin;

  @NonNull
  public final AppCompatImageView ivExistingZain;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final AppCompatTextView tvEmailErrorLabara;

  @NonNull
  public final AppCompatTextView tvEmailErrorMobily;

  @NonNull
  public final AppCompatTextView tvEmailErrorStc;

  @NonNull
  public final AppCompatTextView tvEmailErrorVirgin;

  @NonNull
  public final AppCompatTextView tvEmailErrorZain;

  @NonNull
  public final LinearLayout vgExistingLabara;

  @NonNull
  public final LinearLayout vgExistingLabara2;

  @NonNull
  public final LinearLayout vgExistingMobily;

  @NonNull
  public final LinearLayout vgExistingMobily2;

  @NonNull
  public final LinearLayout vgExistingNumber;

  @NonNull
  public final LinearLayout vgExistingStc;

  @NonNull
  public final LinearLayout vgExistingStc2;

  @NonNull
  public final LinearLayout vgExistingVirgin;

  @NonNull
  public final LinearLayout vgExistingVirgin2;

  @NonNull
  public final LinearLayout vgExistingZain;

  @NonNull
  public final LinearLayout vgExistingZain2;

  @NonNull
  public final LinearLayout vgNewNumbers;

  private LayoutSimNumberSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btExistingLabara,
      @NonNull AppCompatTextView btExistingMobily,
      @NonNull AppCompatTextView btExistingStc,
      @NonNull AppCompatTextView btExistingVirgin,
      @NonNull AppCompatTextView btExistingZain,
      @NonNull AppCompatButton btGetNewNumber,
      @NonNull AppCompatButton btKeepNumber,
      @NonNull AppCompatButton btRefresh,
      @NonNull AppCompatEditText etExistingLabaraInput,
      @NonNull AppCompatEditText etExistingMobilyInput,
      @NonNull AppCompatEditText etExistingStcInput,
      @NonNull AppCompatEditText etExistingVirginInput,
      @NonNull AppCompatEditText etExistingZainInput,
      @NonNull AppCompatImageView ivExistingLabara,
      @NonNull AppCompatImageView ivExistingMobily,
      @NonNull AppCompatImageView ivExistingStc,
      @NonNull AppCompatImageView ivExistingVirgin,
      @NonNull AppCompatImageView ivExistingZain,
      @NonNull AppCompatImageView ivLoading,
      @NonNull RecyclerView rvNumbers,
      @NonNull AppCompatTextView tvEmailErrorLabara,
      @NonNull AppCompatTextView tvEmailErrorMobily,
      @NonNull AppCompatTextView tvEmailErrorStc,
      @NonNull AppCompatTextView tvEmailErrorVirgin,
      @NonNull AppCompatTextView tvEmailErrorZain,
      @NonNull LinearLayout vgExistingLabara,
      @NonNull LinearLayout vgExistingLabara2,
      @NonNull LinearLayout vgExistingMobily,
      @NonNull LinearLayout vgExistingMobily2,
      @NonNull LinearLayout vgExistingNumber,
      @NonNull LinearLayout vgExistingStc,
      @NonNull LinearLayout vgExistingStc2,
      @NonNull LinearLayout vgExistingVirgin,
      @NonNull LinearLayout vgExistingVirgin2,
      @NonNull LinearLayout vgExistingZain,
      @NonNull LinearLayout vgExistingZain2,
      @NonNull LinearLayout vgNewNumbers) {
    this.rootView = rootView;
    this.btExistingLabara = btExistingLabara;
    this.btExistingMobily = btExistingMobily;
    this.btExistingStc = btExistingStc;
    this.btExistingVirgin = btExistingVirgin;
    this.btExistingZain = btExistingZain;
    this.btGetNewNumber = btGetNewNumber;
    this.btKeepNumber = btKeepNumber;
    this.btRefresh = btRefresh;
    this.etExistingLabaraInput = etExistingLabaraInput;
    this.etExistingMobilyInput = etExistingMobilyInput;
    this.etExistingStcInput = etExistingStcInput;
    this.etExistingVirginInput = etExistingVirginInput;
    this.etExistingZainInput = etExistingZainInput;
    this.ivExistingLabara = ivExistingLabara;
    this.ivExistingMobily = ivExistingMobily;
    this.ivExistingStc = ivExistingStc;
    this.ivExistingVirgin = ivExistingVirgin;
    this.ivExistingZain = ivExistingZain;
    this.ivLoading = ivLoading;
    this.rvNumbers = rvNumbers;
    this.tvEmailErrorLabara = tvEmailErrorLabara;
    this.tvEmailErrorMobily = tvEmailErrorMobily;
    this.tvEmailErrorStc = tvEmailErrorStc;
    this.tvEmailErrorVirgin = tvEmailErrorVirgin;
    this.tvEmailErrorZain = tvEmailErrorZain;
    this.vgExistingLabara = vgExistingLabara;
    this.vgExistingLabara2 = vgExistingLabara2;
    this.vgExistingMobily = vgExistingMobily;
    this.vgExistingMobily2 = vgExistingMobily2;
    this.vgExistingNumber = vgExistingNumber;
    this.vgExistingStc = vgExistingStc;
    this.vgExistingStc2 = vgExistingStc2;
    this.vgExistingVirgin = vgExistingVirgin;
    this.vgExistingVirgin2 = vgExistingVirgin2;
    this.vgExistingZain = vgExistingZain;
    this.vgExistingZain2 = vgExistingZain2;
    this.vgNewNumbers = vgNewNumbers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimNumberSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimNumberSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sim_number_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimNumberSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so the exception below names the first view that was
    // not found.
    missingId: {
      id = R.id.bt_existing_labara;
      AppCompatTextView btExistingLabara = ViewBindings.findChildViewById(rootView, id);
      if (btExistingLabara == null) {
        break missingId;
      }

      id = R.id.bt_existing_mobily;
      AppCompatTextView btExistingMobily = ViewBindings.findChildViewById(rootView, id);
      if (btExistingMobily == null) {
        break missingId;
      }

      id = R.id.bt_existing_stc;
      AppCompatTextView btExistingStc = ViewBindings.findChildViewById(rootView, id);
      if (btExistingStc == null) {
        break missingId;
      }

      id = R.id.bt_existing_virgin;
      AppCompatTextView btExistingVirgin = ViewBindings.findChildViewById(rootView, id);
      if (btExistingVirgin == null) {
        break missingId;
      }

      id = R.id.bt_existing_zain;
      AppCompatTextView btExistingZain = ViewBindings.findChildViewById(rootView, id);
      if (btExistingZain == null) {
        break missingId;
      }

      id = R.id.bt_get_new_number;
      AppCompatButton btGetNewNumber = ViewBindings.findChildViewById(rootView, id);
      if (btGetNewNumber == null) {
        break missingId;
      }

      id = R.id.bt_keep_number;
      AppCompatButton btKeepNumber = ViewBindings.findChildViewById(rootView, id);
      if (btKeepNumber == null) {
        break missingId;
      }

      id = R.id.bt_refresh;
      AppCompatButton btRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.et_existing_labara_input;
      AppCompatEditText etExistingLabaraInput = ViewBindings.findChildViewById(rootView, id);
      if (etExistingLabaraInput == null) {
        break missingId;
      }

      id = R.id.et_existing_mobily_input;
      AppCompatEditText etExistingMobilyInput = ViewBindings.findChildViewById(rootView, id);
      if (etExistingMobilyInput == null) {
        break missingId;
      }

      id = R.id.et_existing_stc_input;
      AppCompatEditText etExistingStcInput = ViewBindings.findChildViewById(rootView, id);
      if (etExistingStcInput == null) {
        break missingId;
      }

      id = R.id.et_existing_virgin_input;
      AppCompatEditText etExistingVirginInput = ViewBindings.findChildViewById(rootView, id);
      if (etExistingVirginInput == null) {
        break missingId;
      }

      id = R.id.et_existing_zain_input;
      AppCompatEditText etExistingZainInput = ViewBindings.findChildViewById(rootView, id);
      if (etExistingZainInput == null) {
        break missingId;
      }

      id = R.id.iv_existing_labara;
      AppCompatImageView ivExistingLabara = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingLabara == null) {
        break missingId;
      }

      id = R.id.iv_existing_mobily;
      AppCompatImageView ivExistingMobily = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingMobily == null) {
        break missingId;
      }

      id = R.id.iv_existing_stc;
      AppCompatImageView ivExistingStc = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingStc == null) {
        break missingId;
      }

      id = R.id.iv_existing_virgin;
      AppCompatImageView ivExistingVirgin = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingVirgin == null) {
        break missingId;
      }

      id = R.id.iv_existing_zain;
      AppCompatImageView ivExistingZain = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingZain == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.rv_numbers;
      RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.tv_email_error_labara;
      AppCompatTextView tvEmailErrorLabara = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorLabara == null) {
        break missingId;
      }

      id = R.id.tv_email_error_mobily;
      AppCompatTextView tvEmailErrorMobily = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorMobily == null) {
        break missingId;
      }

      id = R.id.tv_email_error_stc;
      AppCompatTextView tvEmailErrorStc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorStc == null) {
        break missingId;
      }

      id = R.id.tv_email_error_virgin;
      AppCompatTextView tvEmailErrorVirgin = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorVirgin == null) {
        break missingId;
      }

      id = R.id.tv_email_error_zain;
      AppCompatTextView tvEmailErrorZain = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorZain == null) {
        break missingId;
      }

      id = R.id.vg_existing_labara;
      LinearLayout vgExistingLabara = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingLabara == null) {
        break missingId;
      }

      id = R.id.vg_existing_labara2;
      LinearLayout vgExistingLabara2 = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingLabara2 == null) {
        break missingId;
      }

      id = R.id.vg_existing_mobily;
      LinearLayout vgExistingMobily = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingMobily == null) {
        break missingId;
      }

      id = R.id.vg_existing_mobily2;
      LinearLayout vgExistingMobily2 = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingMobily2 == null) {
        break missingId;
      }

      id = R.id.vg_existing_number;
      LinearLayout vgExistingNumber = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingNumber == null) {
        break missingId;
      }

      id = R.id.vg_existing_stc;
      LinearLayout vgExistingStc = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingStc == null) {
        break missingId;
      }

      id = R.id.vg_existing_stc2;
      LinearLayout vgExistingStc2 = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingStc2 == null) {
        break missingId;
      }

      id = R.id.vg_existing_virgin;
      LinearLayout vgExistingVirgin = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingVirgin == null) {
        break missingId;
      }

      id = R.id.vg_existing_virgin2;
      LinearLayout vgExistingVirgin2 = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingVirgin2 == null) {
        break missingId;
      }

      id = R.id.vg_existing_zain;
      LinearLayout vgExistingZain = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingZain == null) {
        break missingId;
      }

      id = R.id.vg_existing_zain2;
      LinearLayout vgExistingZain2 = ViewBindings.findChildViewById(rootView, id);
      if (vgExistingZain2 == null) {
        break missingId;
      }

      id = R.id.vg_new_numbers;
      LinearLayout vgNewNumbers = ViewBindings.findChildViewById(rootView, id);
      if (vgNewNumbers == null) {
        break missingId;
      }

      return new LayoutSimNumberSelectorBinding((LinearLayout) rootView, btExistingLabara,
          btExistingMobily, btExistingStc, btExistingVirgin, btExistingZain, btGetNewNumber,
          btKeepNumber, btRefresh, etExistingLabaraInput, etExistingMobilyInput,
          etExistingStcInput, etExistingVirginInput, etExistingZainInput, ivExistingLabara,
          ivExistingMobily, ivExistingStc, ivExistingVirgin, ivExistingZain, ivLoading,
          rvNumbers, tvEmailErrorLabara, tvEmailErrorMobily, tvEmailErrorStc,
          tvEmailErrorVirgin, tvEmailErrorZain, vgExistingLabara, vgExistingLabara2,
          vgExistingMobily, vgExistingMobily2, vgExistingNumber, vgExistingStc,
          vgExistingStc2, vgExistingVirgin, vgExistingVirgin2, vgExistingZain,
          vgExistingZain2, vgNewNumbers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
