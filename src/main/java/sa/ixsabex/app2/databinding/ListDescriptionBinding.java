/*
 * Binds list_description, whose root is itself a DeepLinkTextView. The same view object therefore
 * fills both the root and the listDescription field. inflate and bind work as in the other
 * bindings, except that bind does no child lookup.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class ListDescriptionBinding implements ViewBinding {
  @NonNull
  private final DeepLinkTextView rootView;

  @NonNull
  public final DeepLinkTextView listDescription;

  private ListDescriptionBinding(@NonNull DeepLinkTextView rootView,
      @NonNull DeepLinkTextView listDescription) {
    this.rootView = rootView;
    this.listDescription = listDescription;
  }

  @Override
  @NonNull
  public DeepLinkTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent only supplies layout params. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.list_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDescriptionBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound view is the root itself, so both fields alias one object and a change made through
    // either is seen by both. A root that is not a DeepLinkTextView throws ClassCastException.
    DeepLinkTextView listDescription = (DeepLinkTextView) rootView;

    return new ListDescriptionBinding((DeepLinkTextView) rootView, listDescription);
  }
}
