/*
 * Binds a layout whose root is a LinearLayout with no child views exposed, so the binding offers
 * only getRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class MyFavsManageLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MyFavsManageLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsManageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsManageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.my_favs_manage_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsManageLoadingBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only validation; the cast
    // below then requires the root to be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyFavsManageLoadingBinding((LinearLayout) rootView);
  }
}
