/*
 * Binds the five views of a LinearLayout-rooted plans screen: a current-balance view, a
 * description label, a suspension warning header, a tab strip and a ViewPager. Callers inflate
 * through either overload or pass an existing tree to bind. bind checks the children in
 * declaration order and throws on the first absent one, so every public field of a returned
 * binding is non-null.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class MyPlansFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final TextView listDescription;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final TabLayout swipeytabs;

  /**
   * The tabs and this pager are held as separate fields; nothing in this class links them.
   */
  @NonNull
  public final ViewPager viewpager;

  private MyPlansFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AccountCurrentBalanceView currentBalanceLayout, @NonNull TextView listDescription,
      @NonNull WarningHeaderView suspensionWarnningView, @NonNull TabLayout swipeytabs,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.currentBalanceLayout = currentBalanceLayout;
    this.listDescription = listDescription;
    this.suspensionWarnningView = suspensionWarnningView;
    this.swipeytabs = swipeytabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout params from the XML are not resolved against one; the
   * three-argument overload takes a parent for that.
   */
  @NonNull
  public static MyPlansFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlansFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false so that bind always receives the layout root
    // itself. Attaching afterwards with addView, when the flag is set, keeps that true.
    View root = inflater.inflate(R.layout.my_plans_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlansFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup overwrites id before searching, so after a break it names exactly the view that
    // failed. For example, with the tab strip missing, the first three lookups succeed and the
    // message names swipeytabs.
    missingId: {
      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.list_description;
      TextView listDescription = ViewBindings.findChildViewById(rootView, id);
      if (listDescription == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      id = R.id.swipeytabs;
      TabLayout swipeytabs = ViewBindings.findChildViewById(rootView, id);
      if (swipeytabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, after all five children are found.
      return new MyPlansFragmentBinding((LinearLayout) rootView, currentBalanceLayout,
          listDescription, suspensionWarnningView, swipeytabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
