/*
 * Wraps the dialog_caption_view layout, whose root is a single DeepLinkTextView exposed both by
 * getRoot and as dialogText. bind checks for null and casts, with no child lookups.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class DialogCaptionViewBinding implements ViewBinding {
  private final DeepLinkTextView rootView;

  /**
   * Same object as rootView, because bind passes one cast view for both arguments.
   */
  public final DeepLinkTextView dialogText;

  private DialogCaptionViewBinding(DeepLinkTextView rootView, DeepLinkTextView dialogText) {
    this.rootView = rootView;
    this.dialogText = dialogText;
  }

  @Override
  public DeepLinkTextView getRoot() {
    return rootView;
  }

  public static DialogCaptionViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCaptionViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_caption_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCaptionViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    DeepLinkTextView dialogText = (DeepLinkTextView) rootView;

    return new DialogCaptionViewBinding((DeepLinkTextView) rootView, dialogText);
  }
}
