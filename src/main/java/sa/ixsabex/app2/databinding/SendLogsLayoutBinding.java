/*
 * Gives typed access to the send_logs_layout: a LinearLayout root with a header RelativeLayout, an
 * icon, a title, an EnhancedEditText and two buttons. Both inflate overloads hand the inflated
 * tree to bind. bind looks up the six children in declaration order, stops at the first that is
 * missing and throws with its resource name. Only when all six are found is the binding built.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class SendLogsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EnhancedEditText jiraNumberText;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  private SendLogsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull EnhancedEditText jiraNumberText,
      @NonNull Button leftButton, @NonNull Button rightButton) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.jiraNumberText = jiraNumberText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendLogsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout parameters and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendLogsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent-derived layout parameters. The addView step needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.send_logs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendLogsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before every lookup, so the error names whichever view failed first. For
      // example, with the header, icon and title present but jira_number_text absent, the buttons
      // are never looked up and the message names jira_number_text.
      id = R.id.dialog_header;
      RelativeLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.jira_number_text;
      // The lookup's generic return type is inferred from the declared local type, so a view of a
      // different class under this id throws ClassCastException.
      EnhancedEditText jiraNumberText = ViewBindings.findChildViewById(rootView, id);
      if (jiraNumberText == null) {
        break missingId;
      }

      id = R.id.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // All six children are non-null at this point. The root must be a LinearLayout for the cast
      // to succeed.
      return new SendLogsLayoutBinding((LinearLayout) rootView, dialogHeader, dialogIcon,
          dialogTitle, jiraNumberText, leftButton, rightButton);
    }
    // Reached only through a break, with id left at the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
