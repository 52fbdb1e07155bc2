/*
 * Gives typed access to the dialog_twobuttons layout: two buttons, a RelativeLayout header and two
 * text views inside a LinearLayout root. Both inflate overloads funnel into bind, which resolves
 * every child by id. The binding is built only once all five children are found; a single absent
 * view makes bind throw rather than return a partial binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DialogTwobuttonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * button1 and button2 correspond to the ids button_1 and button_2; the field names drop the
   * underscore.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  /**
   * dialogHeader is searched for among the root's descendants like every other field, so it need
   * not be a direct child of the root.
   */
  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  private DialogTwobuttonsBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull RelativeLayout dialogHeader, @NonNull TextView dialogText,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.dialogHeader = dialogHeader;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwobuttonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwobuttonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent shape the root's layout params without adding it. The
    // addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_twobuttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwobuttonsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run button_1, button_2, dialog_header, dialog_text, dialog_title. If button_2 and
      // dialog_title are both absent, the exception names button_2.
      id = R.id.button_1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      RelativeLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new DialogTwobuttonsBinding((LinearLayout) rootView, button1, button2, dialogHeader,
          dialogText, dialogTitle);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
