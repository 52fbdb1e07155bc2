/*
 * Binds the base_package_finish layout, whose one required child, package_summary, is itself
 * wrapped in a nested BasePackageItemBinding. bind finds that child, binds it, and only then
 * builds this object around a RelativeLayout root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BasePackageFinishBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasePackageItemBinding packageSummary;

  private BasePackageFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull BasePackageItemBinding packageSummary) {
    this.rootView = rootView;
    this.packageSummary = packageSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_package_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.package_summary;
      // Found as a plain View because it is bound as a separate layout below rather than used as a
      // widget.
      View packageSummary = ViewBindings.findChildViewById(rootView, id);
      if (packageSummary == null) {
        break missingId;
      }
      // Any exception BasePackageItemBinding.bind raises for its own absent views propagates out
      // of this method unchanged, since nothing here catches it.
      BasePackageItemBinding binding_packageSummary = BasePackageItemBinding.bind(packageSummary);

      // The cast requires a RelativeLayout root, otherwise ClassCastException.
      return new BasePackageFinishBinding((RelativeLayout) rootView, binding_packageSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
