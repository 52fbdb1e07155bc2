/*
 * Binds a layout whose LinearLayout root holds a date picker and its container, two buttons, a
 * progress spinner and two text views. The inflate methods create the view tree and hand it to
 * bind. bind looks up each child by id in a fixed order and builds an instance only when every
 * lookup succeeds. The resulting fields are final and never null, so callers can read them
 * directly without checks.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class InitializeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout datePickerContainer;

  @NonNull
  public final DatePicker dpResult;

  @NonNull
  public final Button initTimeoutNetworkinfoButton;

  @NonNull
  public final Button pickDate;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusTitle;

  private InitializeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout datePickerContainer, @NonNull DatePicker dpResult,
      @NonNull Button initTimeoutNetworkinfoButton, @NonNull Button pickDate,
      @NonNull ProgressBar spinner, @NonNull TextView status, @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.datePickerContainer = datePickerContainer;
    this.dpResult = dpResult;
    this.initTimeoutNetworkinfoButton = initTimeoutNetworkinfoButton;
    this.pickDate = pickDate;
    this.spinner = spinner;
    this.status = status;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitializeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitializeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but does not attach the root; attaching
    // is left to the check below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.initialize_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitializeViewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below; only
    // passing every check reaches the return. For example, if dpResult is absent, the break leaves
    // id equal to R.id.dpResult, and the container found before it is discarded.
    missingId: {
      id = R.id.date_picker_container;
      LinearLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainer == null) {
        break missingId;
      }

      id = R.id.dpResult;
      DatePicker dpResult = ViewBindings.findChildViewById(rootView, id);
      if (dpResult == null) {
        break missingId;
      }

      id = R.id.init_timeout_networkinfo_button;
      Button initTimeoutNetworkinfoButton = ViewBindings.findChildViewById(rootView, id);
      if (initTimeoutNetworkinfoButton == null) {
        break missingId;
      }

      id = R.id.pickDate;
      Button pickDate = ViewBindings.findChildViewById(rootView, id);
      if (pickDate == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      return new InitializeViewBinding((LinearLayout) rootView, datePickerContainer, dpResult,
          initTimeoutNetworkinfoButton, pickDate, spinner, status, statusTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message reports the
    // first missing view in lookup order rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
