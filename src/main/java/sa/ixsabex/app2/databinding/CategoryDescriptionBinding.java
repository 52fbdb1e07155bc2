/*
 * Binds the category_description layout, giving typed access to its single required link-capable
 * description text and returning its LinearLayout root from getRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class CategoryDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeepLinkTextView listDescription;

  private CategoryDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull DeepLinkTextView listDescription) {
    this.rootView = rootView;
    this.listDescription = listDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.category_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // list_description is the only lookup here, so its absence is the sole way to reach the error
    // path below.
    missingId: {
      id = R.id.list_description;
      DeepLinkTextView listDescription = ViewBindings.findChildViewById(rootView, id);
      if (listDescription == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a missing description is reported before a root of
      // the wrong type.
      return new CategoryDescriptionBinding((LinearLayout) rootView, listDescription);
    }
    // Builds the message from the resource name, such as sa.ixsabex.app2:id/list_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
