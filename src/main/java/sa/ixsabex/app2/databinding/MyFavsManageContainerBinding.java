/*
 * Binds a RelativeLayout root whose only required child is a FrameLayout container. inflate
 * inflates the layout and delegates to bind, which throws a NullPointerException naming the
 * container id when it is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsManageContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding only holds the container; anything inside it is added by other code, since bind
   * checks no children of it.
   */
  @NonNull
  public final FrameLayout myFavsManageContainer;

  private MyFavsManageContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout myFavsManageContainer) {
    this.rootView = rootView;
    this.myFavsManageContainer = myFavsManageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsManageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsManageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent with attachment deferred, then added by hand when attachToParent
    // is true. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.my_favs_manage_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsManageContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.my_favs_manage_container;
      FrameLayout myFavsManageContainer = ViewBindings.findChildViewById(rootView, id);
      if (myFavsManageContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new MyFavsManageContainerBinding((RelativeLayout) rootView, myFavsManageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
