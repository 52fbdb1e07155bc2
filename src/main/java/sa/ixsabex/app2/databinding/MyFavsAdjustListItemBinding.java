/*
 * Inflates or wraps a list-item layout whose root is a RelativeLayout and exposes its one checkbox
 * as a typed field. Both inflate overloads end in bind. bind looks the checkbox up by id and
 * either builds the binding or throws with the name of the missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsAdjustListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox myFavsAdjustCheckbox;

  private MyFavsAdjustListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox myFavsAdjustCheckbox) {
    this.rootView = rootView;
    this.myFavsAdjustCheckbox = myFavsAdjustCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsAdjustListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout attributes against, so
    // the caller must attach the view and give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsAdjustListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false lets the root take layout params from
    // the parent without being added to it. Adding happens only below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.my_favs_adjust_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsAdjustListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.my_favs_adjust_checkbox;
      CheckBox myFavsAdjustCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (myFavsAdjustCheckbox == null) {
        break missingId;
      }

      return new MyFavsAdjustListItemBinding((RelativeLayout) rootView, myFavsAdjustCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
