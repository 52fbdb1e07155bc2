/*
 * Gives a typed handle on the ListView root of listview_single_choice_layout, which has no
 * ID-bound children. inflate creates the tree and bind null-checks and casts the root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ListviewSingleChoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private ListviewSingleChoiceLayoutBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSingleChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSingleChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the ListView parent-derived layout
    // params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listview_single_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSingleChoiceLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ListView, or this cast throws ClassCastException.
    return new ListviewSingleChoiceLayoutBinding((ListView) rootView);
  }
}
