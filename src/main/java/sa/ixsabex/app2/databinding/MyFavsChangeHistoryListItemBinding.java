/*
 * Binds one row of the change-history list: a TableLayout root with five text views for the
 * change, two date lines, and the old and new phone numbers. inflate produces the row view and
 * hands it to bind. bind resolves the five ids in turn and fails on the first absent one with a
 * NullPointerException naming it. The fields are final and set once in the private constructor, so
 * a binding always refers to the views found at bind time.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsChangeHistoryListItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView myFavsChangeHistoryChange;

  @NonNull
  public final TextView myFavsChangeHistoryDateLine1;

  @NonNull
  public final TextView myFavsChangeHistoryDateLine2;

  @NonNull
  public final TextView myFavsChangeHistoryNewPhoneNumber;

  @NonNull
  public final TextView myFavsChangeHistoryOldPhoneNumber;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private MyFavsChangeHistoryListItemBinding(@NonNull TableLayout rootView,
      @NonNull TextView myFavsChangeHistoryChange, @NonNull TextView myFavsChangeHistoryDateLine1,
      @NonNull TextView myFavsChangeHistoryDateLine2,
      @NonNull TextView myFavsChangeHistoryNewPhoneNumber,
      @NonNull TextView myFavsChangeHistoryOldPhoneNumber) {
    this.rootView = rootView;
    this.myFavsChangeHistoryChange = myFavsChangeHistoryChange;
    this.myFavsChangeHistoryDateLine1 = myFavsChangeHistoryDateLine1;
    this.myFavsChangeHistoryDateLine2 = myFavsChangeHistoryDateLine2;
    this.myFavsChangeHistoryNewPhoneNumber = myFavsChangeHistoryNewPhoneNumber;
    this.myFavsChangeHistoryOldPhoneNumber = myFavsChangeHistoryOldPhoneNumber;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsChangeHistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsChangeHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the row layout params from the
    // parent without adding it. An adapter view such as a ListView adds the rows it gets back
    // itself and rejects addView, so attachToParent should stay false there.
    View root = inflater.inflate(R.layout.my_favs_change_history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsChangeHistoryListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.my_favs_change_history_change;
      TextView myFavsChangeHistoryChange = ViewBindings.findChildViewById(rootView, id);
      if (myFavsChangeHistoryChange == null) {
        break missingId;
      }

      id = R.id.my_favs_change_history_date_line1;
      TextView myFavsChangeHistoryDateLine1 = ViewBindings.findChildViewById(rootView, id);
      if (myFavsChangeHistoryDateLine1 == null) {
        break missingId;
      }

      id = R.id.my_favs_change_history_date_line2;
      TextView myFavsChangeHistoryDateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (myFavsChangeHistoryDateLine2 == null) {
        break missingId;
      }

      id = R.id.my_favs_change_history_new_phone_number;
      TextView myFavsChangeHistoryNewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (myFavsChangeHistoryNewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.my_favs_change_history_old_phone_number;
      TextView myFavsChangeHistoryOldPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (myFavsChangeHistoryOldPhoneNumber == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a TableLayout. Binding a view of another class fails
      // here with ClassCastException, after all five lookups have succeeded.
      return new MyFavsChangeHistoryListItemBinding((TableLayout) rootView,
          myFavsChangeHistoryChange, myFavsChangeHistoryDateLine1, myFavsChangeHistoryDateLine2,
          myFavsChangeHistoryNewPhoneNumber, myFavsChangeHistoryOldPhoneNumber);
    }
    // Reached only through break, with id holding the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
