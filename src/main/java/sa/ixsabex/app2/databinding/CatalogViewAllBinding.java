/*
 * Binds the catalog_view_all layout, whose root is a SwipeRefreshLayout that holds a balance view,
 * a restriction container, a section list and a title. inflate builds the tree and calls bind.
 * bind looks up four child ids and takes the root itself as the swiperefresh field. It builds the
 * instance only if every id resolves, and otherwise throws a NullPointerException naming the first
 * missing one.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;

import sa.ixsabex.app2.R;

public final class CatalogViewAllBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final FrameLayout restrictionFragmentContainer;

  @NonNull
  public final RecyclerView sectionRecyclerView;

  /**
   * Refers to the same object as rootView and getRoot, not to a separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView viewSectionTitle;

  private CatalogViewAllBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull FrameLayout restrictionFragmentContainer,
      @NonNull RecyclerView sectionRecyclerView, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView viewSectionTitle) {
    this.rootView = rootView;
    this.currentBalanceLayout = currentBalanceLayout;
    this.restrictionFragmentContainer = restrictionFragmentContainer;
    this.sectionRecyclerView = sectionRecyclerView;
    this.swiperefresh = swiperefresh;
    this.viewSectionTitle = viewSectionTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the root and it starts without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.catalog_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogViewAllBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. Lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.current_balance_layout;
      // The generic lookup returns the view already typed as AccountCurrentBalanceView. A view
      // with this id but of another class would fail with ClassCastException here.
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.restriction_fragment_container;
      FrameLayout restrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.section_recycler_view;
      RecyclerView sectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecyclerView == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id lookup, so it can never reach the missing-id
      // path. Because it follows three lookups, a missing current_balance_layout is reported
      // before a root of the wrong type.
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      id = R.id.view_section_title;
      TextView viewSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewSectionTitle == null) {
        break missingId;
      }

      // Casts the root once more for the rootView argument; this is the same view as swiperefresh.
      return new CatalogViewAllBinding((SwipeRefreshLayout) rootView, currentBalanceLayout,
          restrictionFragmentContainer, sectionRecyclerView, swiperefresh, viewSectionTitle);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
