/*
 * Gives typed access to the ten required views of the add_creditcard_set_default_autopay layout:
 * two Switch controls, their text views and containers, a Button and a WarningHeaderView. inflate
 * loads the layout under an optional parent and hands its root to bind, which finds each child by
 * ID in a fixed order. The binding is built only when all ten are found; otherwise bind throws a
 * NullPointerException naming the first missing ID. getRoot returns the RelativeLayout root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class AddCreditcardSetDefaultAutopayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch autopayButton;

  @NonNull
  public final TextView autopayButtonTitle;

  @NonNull
  public final TextView autopayInfo;

  @NonNull
  public final TextView autopaySwitchOffInfo;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final TextView defaultAutopayHeader;

  @NonNull
  public final Switch defaultButton;

  @NonNull
  public final LinearLayout defaultContainer;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  /**
   * Private and reached only from bind, so every field of a constructed binding refers to a view
   * found under the root.
   */
  private AddCreditcardSetDefaultAutopayBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch autopayButton, @NonNull TextView autopayButtonTitle,
      @NonNull TextView autopayInfo, @NonNull TextView autopaySwitchOffInfo,
      @NonNull LinearLayout bottomView, @NonNull TextView defaultAutopayHeader,
      @NonNull Switch defaultButton, @NonNull LinearLayout defaultContainer,
      @NonNull Button doneButton, @NonNull WarningHeaderView suspensionWarnningView) {
    this.rootView = rootView;
    this.autopayButton = autopayButton;
    this.autopayButtonTitle = autopayButtonTitle;
    this.autopayInfo = autopayInfo;
    this.autopaySwitchOffInfo = autopaySwitchOffInfo;
    this.bottomView = bottomView;
    this.defaultAutopayHeader = defaultAutopayHeader;
    this.defaultButton = defaultButton;
    this.defaultContainer = defaultContainer;
    this.doneButton = doneButton;
    this.suspensionWarnningView = suspensionWarnningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCreditcardSetDefaultAutopayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the returned root has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCreditcardSetDefaultAutopayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent supplies only layout parameters, and attaching waits for the attachToParent
    // check. Passing true with a null parent throws a NullPointerException in addView.
    View root = inflater.inflate(R.layout.add_creditcard_set_default_autopay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCreditcardSetDefaultAutopayBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Order matters only for the message: if default_button and done_button are both missing,
    // default_button is looked up first and is the ID reported.
    missingId: {
      id = R.id.autopay_button;
      // The result is cast to Switch on assignment, so a view with this ID of another class throws
      // ClassCastException rather than a missing-view error.
      Switch autopayButton = ViewBindings.findChildViewById(rootView, id);
      if (autopayButton == null) {
        break missingId;
      }

      id = R.id.autopay_button_title;
      TextView autopayButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (autopayButtonTitle == null) {
        break missingId;
      }

      id = R.id.autopay_info;
      TextView autopayInfo = ViewBindings.findChildViewById(rootView, id);
      if (autopayInfo == null) {
        break missingId;
      }

      id = R.id.autopay_switch_off_info;
      TextView autopaySwitchOffInfo = ViewBindings.findChildViewById(rootView, id);
      if (autopaySwitchOffInfo == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.default_autopay_header;
      TextView defaultAutopayHeader = ViewBindings.findChildViewById(rootView, id);
      if (defaultAutopayHeader == null) {
        break missingId;
      }

      id = R.id.default_button;
      Switch defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.default_container;
      LinearLayout defaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultContainer == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new AddCreditcardSetDefaultAutopayBinding((RelativeLayout) rootView, autopayButton,
          autopayButtonTitle, autopayInfo, autopaySwitchOffInfo, bottomView, defaultAutopayHeader,
          defaultButton, defaultContainer, doneButton, suspensionWarnningView);
    }
    // id still holds the failing lookup's ID, and getResourceName gives it as package:id/entry.
    // For example, the name ends in id/suspension_warnning_view when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
