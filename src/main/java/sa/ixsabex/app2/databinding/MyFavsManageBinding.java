/*
 * Binds the manage-favourites screen: a RelativeLayout root with a RelativeLayout header, a
 * ListView and a Button. inflate creates the view hierarchy and passes it to bind. bind looks up
 * the three children by id in order and builds the binding only if all of them exist; otherwise it
 * throws with the resource name of the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The header is a RelativeLayout here, while other bindings in this package declare a
   * LinearLayout header for the same id name, so each layout decides the class.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ListView listview;

  @NonNull
  public final Button myFavsButton;

  private MyFavsManageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout header,
      @NonNull ListView listview, @NonNull Button myFavsButton) {
    this.rootView = rootView;
    this.header = header;
    this.listview = listview;
    this.myFavsButton = myFavsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favs_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.my_favs_button;
      // The result is cast on assignment, so a view of another class at this id throws
      // ClassCastException rather than the missing-view NullPointerException.
      Button myFavsButton = ViewBindings.findChildViewById(rootView, id);
      if (myFavsButton == null) {
        break missingId;
      }

      return new MyFavsManageBinding((RelativeLayout) rootView, header, listview, myFavsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
