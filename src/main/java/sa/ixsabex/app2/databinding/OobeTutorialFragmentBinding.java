/*
 * Wraps the oobe_tutorial_fragment layout, whose RelativeLayout root is the only view it keeps, so
 * bind checks nothing but the root.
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

public final class OobeTutorialFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private OobeTutorialFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OobeTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OobeTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oobe_tutorial_fragment, parent, false);
    // Attaching happens after inflation, so bind always receives the layout's own root. A true
    // attachToParent with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OobeTutorialFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups to run, nothing else would touch rootView. Without this check, a null
    // rootView would pass through the cast and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException on this cast.
    return new OobeTutorialFragmentBinding((RelativeLayout) rootView);
  }
}
