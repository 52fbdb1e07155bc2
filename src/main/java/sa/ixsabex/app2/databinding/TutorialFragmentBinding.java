/*
 * Binds the tutorial fragment layout: a RelativeLayout root holding next and skip buttons, a
 * navigator RelativeLayout and a ViewPager. The single-argument inflate delegates to the
 * three-argument one with no parent. The three-argument inflate passes the inflated root to bind.
 * Bind resolves the four children by id in order and builds the binding only once all are found.
 * Callers then use the public fields directly, and getRoot gives the view to place in the
 * hierarchy.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import sa.ixsabex.app2.R;

public final class TutorialFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button tutorialBtnNext;

  @NonNull
  public final Button tutorialBtnSkip;

  @NonNull
  public final RelativeLayout tutorialNavigatorContainer;

  @NonNull
  public final ViewPager tutorialViewPager;

  private TutorialFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button tutorialBtnNext, @NonNull Button tutorialBtnSkip,
      @NonNull RelativeLayout tutorialNavigatorContainer, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.tutorialBtnNext = tutorialBtnNext;
    this.tutorialBtnSkip = tutorialBtnSkip;
    this.tutorialNavigatorContainer = tutorialNavigatorContainer;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tutorial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The labeled block replaces four separate throw sites: every failed lookup leaves through
      // the same code after the block, carrying the id assigned just before it.
      id = R.id.tutorial_btn_next;
      Button tutorialBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBtnNext == null) {
        break missingId;
      }

      id = R.id.tutorial_btn_skip;
      Button tutorialBtnSkip = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBtnSkip == null) {
        break missingId;
      }

      id = R.id.tutorial_navigator_container;
      RelativeLayout tutorialNavigatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNavigatorContainer == null) {
        break missingId;
      }

      // The ViewPager is checked last, so when a button and the pager are both missing, the error
      // names the button.
      id = R.id.tutorial_view_pager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the layout's root to be a
      // RelativeLayout.
      return new TutorialFragmentBinding((RelativeLayout) rootView, tutorialBtnNext, tutorialBtnSkip,
          tutorialNavigatorContainer, tutorialViewPager);
    }
    // The resource name is resolved only on the failure path, so a successful bind does no name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
