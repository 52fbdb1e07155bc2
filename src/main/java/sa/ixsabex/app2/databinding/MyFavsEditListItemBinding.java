/*
 * Binds one list row of the edit screen: a RelativeLayout root holding a single
 * CustomAutoCompleteView text field. Callers either inflate the row or bind an existing one. bind
 * resolves the field by id and throws a NullPointerException naming it when it is absent.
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

import com.brametor.android.core.ui.views.CustomAutoCompleteView;

import sa.ixsabex.app2.R;

public final class MyFavsEditListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The type must match the view class the layout places at this id, because the lookup result is
   * cast to it on assignment.
   */
  @NonNull
  public final CustomAutoCompleteView myFavsEditText;

  private MyFavsEditListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoCompleteView myFavsEditText) {
    this.rootView = rootView;
    this.myFavsEditText = myFavsEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsEditListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Applies no parent layout params; use the three-argument overload when a parent is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsEditListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favs_edit_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsEditListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.my_favs_edit_text;
      CustomAutoCompleteView myFavsEditText = ViewBindings.findChildViewById(rootView, id);
      if (myFavsEditText == null) {
        break missingId;
      }

      return new MyFavsEditListItemBinding((RelativeLayout) rootView, myFavsEditText);
    }
    // The message is built from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
