/*
 * Binds the dialog_generic_do_not_show_again_message_layout layout: a LinearLayout root with a
 * message text view and a check box. inflate hands the new view to bind, which looks up checkBox1
 * and then textView1 and throws naming the first one absent, so a returned binding holds both.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class DialogGenericDoNotShowAgainMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its checked state is not read or stored here; callers query the view directly.
   */
  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final TextView textView1;

  private DialogGenericDoNotShowAgainMessageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox1, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericDoNotShowAgainMessageLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericDoNotShowAgainMessageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Adding to parent happens below only on request and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_generic_do_not_show_again_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericDoNotShowAgainMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because checkBox1 is tried first, a layout missing both views reports checkBox1.
    missingId: {
      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new DialogGenericDoNotShowAgainMessageLayoutBinding((LinearLayout) rootView, checkBox1,
          textView1);
    }
    // The message carries the full resource name of the failed id, for example the name of
    // R.id.textView1 when only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
