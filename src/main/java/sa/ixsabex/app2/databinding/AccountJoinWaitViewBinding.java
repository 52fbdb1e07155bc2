/*
 * Wraps the account_join_wait_view layout in an object that holds its LinearLayout root and four
 * required children: three text views and a Lottie animation view. Both inflate methods end in
 * bind, and bind can also be called directly on a tree that is already inflated. bind resolves
 * every child before the private constructor runs, so a returned binding never carries a null view
 * field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class AccountJoinWaitViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountJoinRestart;

  @NonNull
  public final TextView accountJoinRestartDetail;

  @NonNull
  public final TextView accountJoinWait;

  @NonNull
  public final LottieAnimationView joinSpinner;

  private AccountJoinWaitViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountJoinRestart, @NonNull TextView accountJoinRestartDetail,
      @NonNull TextView accountJoinWait, @NonNull LottieAnimationView joinSpinner) {
    this.rootView = rootView;
    this.accountJoinRestart = accountJoinRestart;
    this.accountJoinRestartDetail = accountJoinRestartDetail;
    this.accountJoinWait = accountJoinWait;
    this.joinSpinner = joinSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountJoinWaitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountJoinWaitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView so that bind
    // always gets this layout's own root rather than the parent. A null parent with attachToParent
    // true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.account_join_wait_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountJoinWaitViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the first null one breaks out, so later ids are never
    // searched; if account_join_restart_detail and join_spinner are both absent, the error names
    // account_join_restart_detail.
    missingId: {
      id = R.id.account_join_restart;
      TextView accountJoinRestart = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinRestart == null) {
        break missingId;
      }

      id = R.id.account_join_restart_detail;
      TextView accountJoinRestartDetail = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinRestartDetail == null) {
        break missingId;
      }

      id = R.id.account_join_wait;
      TextView accountJoinWait = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinWait == null) {
        break missingId;
      }

      id = R.id.join_spinner;
      LottieAnimationView joinSpinner = ViewBindings.findChildViewById(rootView, id);
      if (joinSpinner == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other view type throws
      // ClassCastException here.
      return new AccountJoinWaitViewBinding((LinearLayout) rootView, accountJoinRestart,
          accountJoinRestartDetail, accountJoinWait, joinSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
