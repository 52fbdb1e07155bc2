/*
 * Binds the paginated_list_view_waiting layout, whose root is a LinearLayout and whose children
 * are not exposed. inflate creates the root, bind casts and wraps it, and getRoot hands it back,
 * so no id lookup can fail here.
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

public final class PaginatedListViewWaitingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaginatedListViewWaitingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginatedListViewWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginatedListViewWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. If attachToParent is true, addView below
    // attaches the root, so parent must not be null then.
    View root = inflater.inflate(R.layout.paginated_list_view_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginatedListViewWaitingBinding bind(@NonNull View rootView) {
    // Null is caught explicitly because the @NonNull annotation only documents the rule.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a LinearLayout makes this cast throw ClassCastException.
    return new PaginatedListViewWaitingBinding((LinearLayout) rootView);
  }
}
