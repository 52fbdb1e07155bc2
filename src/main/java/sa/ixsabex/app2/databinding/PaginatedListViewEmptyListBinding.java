/*
 * Binds the paginated_list_view_empty_list layout, whose root is a single TextView with no
 * children to look up. Both inflate overloads route through bind, so getRoot returns that TextView
 * as the only handle on the layout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class PaginatedListViewEmptyListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PaginatedListViewEmptyListBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginatedListViewEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginatedListViewEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; when attachToParent is true, addView below does it and
    // parent must be non-null.
    View root = inflater.inflate(R.layout.paginated_list_view_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginatedListViewEmptyListBinding bind(@NonNull View rootView) {
    // Reports a null root by name, since @NonNull alone does not stop null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's root is not a TextView.
    return new PaginatedListViewEmptyListBinding((TextView) rootView);
  }
}
