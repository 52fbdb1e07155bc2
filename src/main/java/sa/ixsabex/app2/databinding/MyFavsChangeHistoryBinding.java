/*
 * Binds the change-history screen: a RelativeLayout root holding an empty-state text, a list view
 * and a loading animation view. Callers get the typed fields either from inflate, which inflates
 * the layout and then delegates, or from bind on a view that is already inflated. bind checks the
 * three ids in a fixed order and builds the binding only when all three are found.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class MyFavsChangeHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyChangeHistory;

  @NonNull
  public final ListView listview;

  /**
   * The lookup result is cast to this type on assignment, so a view of another class at this id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView progressLoadingFavsChangeHistory;

  private MyFavsChangeHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyChangeHistory, @NonNull ListView listview,
      @NonNull LottieAnimationView progressLoadingFavsChangeHistory) {
    this.rootView = rootView;
    this.emptyChangeHistory = emptyChangeHistory;
    this.listview = listview;
    this.progressLoadingFavsChangeHistory = progressLoadingFavsChangeHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsChangeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsChangeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favs_change_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsChangeHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Each lookup sets id before its check, so when the block is left early, id holds the first
    // missing view. For example, if the list view is absent, id is R.id.listview and the third
    // lookup never runs.
    missingId: {
      id = R.id.empty_change_history;
      TextView emptyChangeHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyChangeHistory == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.progress_loading_favs_change_history;
      LottieAnimationView progressLoadingFavsChangeHistory = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingFavsChangeHistory == null) {
        break missingId;
      }

      return new MyFavsChangeHistoryBinding((RelativeLayout) rootView, emptyChangeHistory, listview,
          progressLoadingFavsChangeHistory);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
