/*
 * Holds typed references to the history_fragment views: an AccountCurrentBalanceView, a TabLayout
 * and a ViewPager under a LinearLayout root. inflate builds the tree detached, optionally adds it
 * to a parent, and passes the root to bind, which resolves all three by id and throws naming the
 * first missing one. The tabs and pager are exposed as separate fields, and nothing here links
 * them.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;

import sa.ixsabex.app2.R;

public final class HistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final TabLayout swipeytabs;

  @NonNull
  public final ViewPager viewpager;

  private HistoryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AccountCurrentBalanceView currentBalanceLayout, @NonNull TabLayout swipeytabs,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.currentBalanceLayout = currentBalanceLayout;
    this.swipeytabs = swipeytabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaching during inflation keeps the root, not the parent, as the input to bind;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is balance view, tabs, pager. id tracks the current one, so the error names the
    // first gap.
    missingId: {
      id = R.id.current_balance_layout;
      // The assignment casts to AccountCurrentBalanceView, so a different view type under this id
      // throws ClassCastException.
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new HistoryFragmentBinding((LinearLayout) rootView, currentBalanceLayout, swipeytabs,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
