/*
 * Wraps the tutorial OOBE fragment layout and exposes only its RelativeLayout root. Both inflate
 * overloads end in bind, which rejects a null root and casts it, with no child views to resolve.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class TutorialOobeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TutorialOobeFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialOobeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialOobeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; a true attachToParent adds the root with addView
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_oobe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialOobeFragmentBinding bind(@NonNull View rootView) {
    // This explicit check is the only guard on the root, so a null view fails with the message
    // "rootView" instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialOobeFragmentBinding((RelativeLayout) rootView);
  }
}
