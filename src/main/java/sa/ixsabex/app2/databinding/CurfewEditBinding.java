/*
 * Binds the views of the curfew_edit layout to typed fields so callers reach them without repeated
 * id lookups. A caller gets an instance from inflate, which inflates the layout and then hands the
 * root to bind, or calls bind directly on a root that is already inflated. bind looks up each
 * required view by id in a fixed order and throws on the first one that is missing, so a returned
 * instance holds a non-null reference in every field. getRoot returns the top-level
 * RelativeLayout, which is also exposed as detailsContainer.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class CurfewEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToggleButton buttonD1;

  @NonNull
  public final ToggleButton buttonD2;

  @NonNull
  public final ToggleButton buttonD3;

  @NonNull
  public final ToggleButton buttonD4;

  @NonNull
  public final ToggleButton buttonD5;

  @NonNull
  public final ToggleButton buttonD6;

  @NonNull
  public final ToggleButton buttonD7;

  @NonNull
  public final LinearLayout curfewButtonbar;

  @NonNull
  public final Button curfewDelete;

  @NonNull
  public final ToggleButton curfewEnableToggle;

  @NonNull
  public final ImageView curfewIcon;

  @NonNull
  public final Button curfewManagePhoneExceptions;

  @NonNull
  public final EditText curfewName;

  @NonNull
  public final LottieAnimationView curfewProgress;

  @NonNull
  public final Button curfewResrictAppAdvanced;

  @NonNull
  public final Button curfewResrictInternetAdvanced;

  @NonNull
  public final CheckBox curfewRestrictVoiceMessaging;

  @NonNull
  public final Button curfewSave;

  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final Button fromButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Spinner presetSpinner;

  @NonNull
  public final RadioButton radioAppRestrictAll;

  @NonNull
  public final RadioButton radioAppRestrictInternet;

  @NonNull
  public final RadioButton radioAppRestrictNone;

  @NonNull
  public final TextView subscriberName;

  @NonNull
  public final Button toButton;

  /**
   * Only bind calls this, and only after every view has passed its null check; rootView and
   * detailsContainer receive the same object.
   */
  private CurfewEditBinding(@NonNull RelativeLayout rootView, @NonNull ToggleButton buttonD1,
      @NonNull ToggleButton buttonD2, @NonNull ToggleButton buttonD3,
      @NonNull ToggleButton buttonD4, @NonNull ToggleButton buttonD5,
      @NonNull ToggleButton buttonD6, @NonNull ToggleButton buttonD7,
      @NonNull LinearLayout curfewButtonbar, @NonNull Button curfewDelete,
      @NonNull ToggleButton curfewEnableToggle, @NonNull ImageView curfewIcon,
      @NonNull Button curfewManagePhoneExceptions, @NonNull EditText curfewName,
      @NonNull LottieAnimationView curfewProgress, @NonNull Button curfewResrictAppAdvanced,
      @NonNull Button curfewResrictInternetAdvanced,
      @NonNull CheckBox curfewRestrictVoiceMessaging, @NonNull Button curfewSave,
      @NonNull RelativeLayout detailsContainer, @NonNull Button fromButton,
      @NonNull RelativeLayout header, @NonNull Spinner presetSpinner,
      @NonNull RadioButton radioAppRestrictAll, @NonNull RadioButton radioAppRestrictInternet,
      @NonNull RadioButton radioAppRestrictNone, @NonNull TextView subscriberName,
      @NonNull Button toButton) {
    this.rootView = rootView;
    this.buttonD1 = buttonD1;
    this.buttonD2 = buttonD2;
    this.buttonD3 = buttonD3;
    this.buttonD4 = buttonD4;
    this.buttonD5 = buttonD5;
    this.buttonD6 = buttonD6;
    this.buttonD7 = buttonD7;
    this.curfewButtonbar = curfewButtonbar;
    this.curfewDelete = curfewDelete;
    this.curfewEnableToggle = curfewEnableToggle;
    this.curfewIcon = curfewIcon;
    this.curfewManagePhoneExceptions = curfewManagePhoneExceptions;
    this.curfewName = curfewName;
    this.curfewProgress = curfewProgress;
    this.curfewResrictAppAdvanced = curfewResrictAppAdvanced;
    this.curfewResrictInternetAdvanced = curfewResrictInternetAdvanced;
    this.curfewRestrictVoiceMessaging = curfewRestrictVoiceMessaging;
    this.curfewSave = curfewSave;
    this.detailsContainer = detailsContainer;
    this.fromButton = fromButton;
    this.header = header;
    this.presetSpinner = presetSpinner;
    this.radioAppRestrictAll = radioAppRestrictAll;
    this.radioAppRestrictInternet = radioAppRestrictInternet;
    this.radioAppRestrictNone = radioAppRestrictNone;
    this.subscriberName = subscriberName;
    this.toButton = toButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes on the XML root are not applied until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. parent is passed only
    // so the inflater can build the root's layout params. Attaching is done by the explicit
    // addView below, so bind runs on the inflated root and not on parent, which inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.curfew_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view still throws even though the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static CurfewEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the id that failed. The
      // lookup order therefore decides which id is reported when several views are missing.
      id = R.id.button_d1;
      // findChildViewById searches the views under rootView and returns null when no view has this
      // id. A view that has the id but is of another class fails with ClassCastException at this
      // assignment instead.
      ToggleButton buttonD1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD1 == null) {
        break missingId;
      }

      id = R.id.button_d2;
      ToggleButton buttonD2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD2 == null) {
        break missingId;
      }

      id = R.id.button_d3;
      ToggleButton buttonD3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD3 == null) {
        break missingId;
      }

      id = R.id.button_d4;
      ToggleButton buttonD4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD4 == null) {
        break missingId;
      }

      id = R.id.button_d5;
      ToggleButton buttonD5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD5 == null) {
        break missingId;
      }

      id = R.id.button_d6;
      ToggleButton buttonD6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD6 == null) {
        break missingId;
      }

      id = R.id.button_d7;
      ToggleButton buttonD7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonD7 == null) {
        break missingId;
      }

      id = R.id.curfew_buttonbar;
      LinearLayout curfewButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (curfewButtonbar == null) {
        break missingId;
      }

      id = R.id.curfew_delete;
      Button curfewDelete = ViewBindings.findChildViewById(rootView, id);
      if (curfewDelete == null) {
        break missingId;
      }

      id = R.id.curfew_enable_toggle;
      ToggleButton curfewEnableToggle = ViewBindings.findChildViewById(rootView, id);
      if (curfewEnableToggle == null) {
        break missingId;
      }

      id = R.id.curfew_icon;
      ImageView curfewIcon = ViewBindings.findChildViewById(rootView, id);
      if (curfewIcon == null) {
        break missingId;
      }

      id = R.id.curfew_manage_phone_exceptions;
      Button curfewManagePhoneExceptions = ViewBindings.findChildViewById(rootView, id);
      if (curfewManagePhoneExceptions == null) {
        break missingId;
      }

      id = R.id.curfew_name;
      EditText curfewName = ViewBindings.findChildViewById(rootView, id);
      if (curfewName == null) {
        break missingId;
      }

      id = R.id.curfew_progress;
      LottieAnimationView curfewProgress = ViewBindings.findChildViewById(rootView, id);
      if (curfewProgress == null) {
        break missingId;
      }

      id = R.id.curfew_resrict_app_advanced;
      Button curfewResrictAppAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (curfewResrictAppAdvanced == null) {
        break missingId;
      }

      id = R.id.curfew_resrict_internet_advanced;
      Button curfewResrictInternetAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (curfewResrictInternetAdvanced == null) {
        break missingId;
      }

      id = R.id.curfew_restrict_voice_messaging;
      CheckBox curfewRestrictVoiceMessaging = ViewBindings.findChildViewById(rootView, id);
      if (curfewRestrictVoiceMessaging == null) {
        break missingId;
      }

      id = R.id.curfew_save;
      Button curfewSave = ViewBindings.findChildViewById(rootView, id);
      if (curfewSave == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup or null check and id keeps the
      // previous value. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout detailsContainer = (RelativeLayout) rootView;

      id = R.id.from_button;
      Button fromButton = ViewBindings.findChildViewById(rootView, id);
      if (fromButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.preset_spinner;
      Spinner presetSpinner = ViewBindings.findChildViewById(rootView, id);
      if (presetSpinner == null) {
        break missingId;
      }

      id = R.id.radio_app_restrict_all;
      RadioButton radioAppRestrictAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAppRestrictAll == null) {
        break missingId;
      }

      id = R.id.radio_app_restrict_internet;
      RadioButton radioAppRestrictInternet = ViewBindings.findChildViewById(rootView, id);
      if (radioAppRestrictInternet == null) {
        break missingId;
      }

      id = R.id.radio_app_restrict_none;
      RadioButton radioAppRestrictNone = ViewBindings.findChildViewById(rootView, id);
      if (radioAppRestrictNone == null) {
        break missingId;
      }

      id = R.id.subscriber_name;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      id = R.id.to_button;
      Button toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed. rootView is cast again for the root field, so
      // rootView and detailsContainer end up as the same object.
      return new CurfewEditBinding((RelativeLayout) rootView, buttonD1, buttonD2, buttonD3,
          buttonD4, buttonD5, buttonD6, buttonD7, curfewButtonbar,
          curfewDelete, curfewEnableToggle, curfewIcon, curfewManagePhoneExceptions, curfewName,
          curfewProgress, curfewResrictAppAdvanced, curfewResrictInternetAdvanced,
          curfewRestrictVoiceMessaging, curfewSave, detailsContainer, fromButton, header,
          presetSpinner, radioAppRestrictAll, radioAppRestrictInternet, radioAppRestrictNone,
          subscriberName, toButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing to_button gives a name ending in id/to_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException carrying that name rather than returning
    // null, so neither bind nor inflate ever hands out a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
