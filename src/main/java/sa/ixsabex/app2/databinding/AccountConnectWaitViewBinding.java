/*
 * Binds the account_connect_wait_view layout: three TextViews for the restart, restart-detail and
 * wait texts, plus a LottieAnimationView spinner, all under a LinearLayout root. inflate builds
 * the tree and defers to bind, which resolves the four IDs in field order and constructs the
 * holder only when each lookup succeeds. The fields are final and public, so callers read views
 * straight from the binding after inflation.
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

public final class AccountConnectWaitViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountJoinRestart;

  @NonNull
  public final TextView accountJoinRestartDetail;

  @NonNull
  public final TextView accountJoinWait;

  /**
   * Typed as LottieAnimationView, so the element with ID join_spinner must be that class or a
   * subclass. The lookup's generic result is cast on assignment, so a mismatch throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LottieAnimationView joinSpinner;

  private AccountConnectWaitViewBinding(@NonNull LinearLayout rootView,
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
  public static AccountConnectWaitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountConnectWaitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached first so bind receives the layout root; when attachToParent is
    // true the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.account_connect_wait_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountConnectWaitViewBinding bind(@NonNull View rootView) {
    int id;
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

      // All four views were found; the root cast requires the layout's root element to be a
      // LinearLayout.
      return new AccountConnectWaitViewBinding((LinearLayout) rootView, accountJoinRestart,
          accountJoinRestartDetail, accountJoinWait, joinSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
