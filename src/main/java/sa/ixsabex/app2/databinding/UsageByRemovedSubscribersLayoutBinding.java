/*
 * Wraps the usage_by_removed_subscribers_layout layout, whose root is a single TextView. No child
 * lookup is needed, so bind just checks and casts the root.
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

public final class UsageByRemovedSubscribersLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private UsageByRemovedSubscribersLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsageByRemovedSubscribersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageByRemovedSubscribersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.usage_by_removed_subscribers_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageByRemovedSubscribersLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with an NPE naming the parameter, before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view, so text and getRoot() return the same object. A root that
    // is not a TextView throws ClassCastException here.
    TextView text = (TextView) rootView;

    return new UsageByRemovedSubscribersLayoutBinding((TextView) rootView, text);
  }
}
