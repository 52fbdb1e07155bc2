/*
 * Binds a RelativeLayout root that holds a LinearLayout and a ListView, exposing both as final
 * fields. Both inflate overloads end in bind, which looks up the two ids in order and builds the
 * instance only when both views exist. Otherwise bind throws a NullPointerException naming the
 * missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsAdjustBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ListView listview;

    /**
     * Private; reached only from bind, after both views are found.
     */
    private MyFavsAdjustBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
            @NonNull ListView listview) {
      this.rootView = rootView;
      this.header = header;
      this.listview = listview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static MyFavsAdjustBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and leaves the root detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MyFavsAdjustBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that the call returns the layout's own root; attaching happens
      // only through the addView call below.
      View root = inflater.inflate(R.layout.my_favs_adjust, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MyFavsAdjustBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // Checked before listview, so if both views are absent the message names header.
        id = R.id.header;
        LinearLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header == null) {
          break missingId;
        }

        id = R.id.listview;
        ListView listview = ViewBindings.findChildViewById(rootView, id);
        if (listview == null) {
          break missingId;
        }

        // The cast requires the inflated root to be a RelativeLayout.
        return new MyFavsAdjustBinding((RelativeLayout) rootView, header, listview);
      }
      // id holds whichever lookup returned null; getResourceName expands it for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
