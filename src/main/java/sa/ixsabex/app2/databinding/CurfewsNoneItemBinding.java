/*
 * Wraps the curfews_none_item layout, which has no child views bound: the binding holds only the
 * LinearLayout root, twice, as rootView and curfewsNoneItemContainer. inflate creates the view and
 * passes it to bind, which needs nothing more than a non-null root of the right type.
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

public final class CurfewsNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout curfewsNoneItemContainer;

  private CurfewsNoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout curfewsNoneItemContainer) {
    this.rootView = rootView;
    this.curfewsNoneItemContainer = curfewsNoneItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewsNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewsNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.curfews_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewsNoneItemBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only missing-view case, so it gets an explicit
    // check with the parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout curfewsNoneItemContainer = (LinearLayout) rootView;

    return new CurfewsNoneItemBinding((LinearLayout) rootView, curfewsNoneItemContainer);
  }
}
