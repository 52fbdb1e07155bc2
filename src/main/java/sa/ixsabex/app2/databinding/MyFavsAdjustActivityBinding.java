/*
 * Binds a RelativeLayout root that holds a LinearLayout, a FrameLayout and a Button, exposing them
 * as final fields. The inflate overloads create the tree and hand it to bind, which finds the
 * three ids in order. bind builds the instance only when all three are present and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsAdjustActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout buttonBar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final Button myFavsAdjustContinueButton;

    /**
     * Private; only bind constructs instances, so every field is non-null.
     */
    private MyFavsAdjustActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout buttonBar, @NonNull FrameLayout container,
            @NonNull Button myFavsAdjustContinueButton) {
      this.rootView = rootView;
      this.buttonBar = buttonBar;
      this.container = container;
      this.myFavsAdjustContinueButton = myFavsAdjustContinueButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static MyFavsAdjustActivityBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent and leaves the root unattached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static MyFavsAdjustActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so that the layout's own root is returned; attaching happens in
      // addView, which needs a non-null parent.
      View root = inflater.inflate(R.layout.my_favs_adjust_activity, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static MyFavsAdjustActivityBinding bind(@NonNull View rootView) {
      // Leaves the block at the first missing child view, with its id left in "id".
      int id;
      missingId: {
        // Checked first, so its id is reported whenever it is missing, regardless of the other two
        // views.
        id = R.id.button_bar;
        LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
        if (buttonBar == null) {
          break missingId;
        }

        id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }

        id = R.id.my_favs_adjust_continue_button;
        // A view with this id that is not a Button throws ClassCastException at this assignment.
        Button myFavsAdjustContinueButton = ViewBindings.findChildViewById(rootView, id);
        if (myFavsAdjustContinueButton == null) {
          break missingId;
        }

        // Reached only after all three lookups succeed; the root must be a RelativeLayout for the
        // cast to pass.
        return new MyFavsAdjustActivityBinding((RelativeLayout) rootView, buttonBar, container,
            myFavsAdjustContinueButton);
      }
      // id holds the failing lookup's id, which getResourceName turns into its full name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
