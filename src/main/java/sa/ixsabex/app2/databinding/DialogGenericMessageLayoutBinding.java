/*
 * Wraps the dialog_generic_message_layout layout, whose root is a lone TextView exposed both
 * through getRoot and as textView1. bind only rejects null and casts.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class DialogGenericMessageLayoutBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * The same object as rootView.
   */
  public final TextView textView1;

  private DialogGenericMessageLayoutBinding(TextView rootView, TextView textView1) {
    this.rootView = rootView;
    this.textView1 = textView1;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static DialogGenericMessageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGenericMessageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_generic_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGenericMessageLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the text view. A root of another type throws
    // ClassCastException here.
    TextView textView1 = (TextView) rootView;

    return new DialogGenericMessageLayoutBinding((TextView) rootView, textView1);
  }
}
