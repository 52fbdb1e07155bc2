/*
 * Binds main_catalog_fragment, a LinearLayout whose eight required children are kept as final
 * fields. The children are a mix of account, description, promo, animation, warning, tab and pager
 * views plus a bare FrameLayout container. inflate builds the tree and passes its root to bind,
 * and bind can also be called on an existing root. bind looks up the children one at a time in a
 * fixed order and stops at the first absent one, throwing NullPointerException with that ID's
 * resource name. Only when all eight are found does the private constructor run, so every field of
 * a returned binding is non-null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.DisableTouchViewPager;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.DeepLinkTextView;
import com.brametor.android.core.ui.views.ItsOnTabLayout;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class MainCatalogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final DeepLinkTextView listDescription;

  /**
   * Bound as a plain FrameLayout; nothing inside it is bound here.
   */
  @NonNull
  public final FrameLayout restrictionFragmentContainer;

  @NonNull
  public final PromoSliderView rootCatPromoView;

  @NonNull
  public final LottieAnimationView storePlaceholder;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final ItsOnTabLayout swipeytabs;

  @NonNull
  public final DisableTouchViewPager viewpager;

  private MainCatalogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull DeepLinkTextView listDescription,
      @NonNull FrameLayout restrictionFragmentContainer,
      @NonNull PromoSliderView rootCatPromoView,
      @NonNull LottieAnimationView storePlaceholder,
      @NonNull WarningHeaderView suspensionWarnningView, @NonNull ItsOnTabLayout swipeytabs,
      @NonNull DisableTouchViewPager viewpager) {
    this.rootView = rootView;
    this.currentBalanceLayout = currentBalanceLayout;
    this.listDescription = listDescription;
    this.restrictionFragmentContainer = restrictionFragmentContainer;
    this.rootCatPromoView = rootCatPromoView;
    this.storePlaceholder = storePlaceholder;
    this.suspensionWarnningView = suspensionWarnningView;
    this.swipeytabs = swipeytabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attachment is the
    // separate addView step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_catalog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCatalogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id just before searching, so a break out of this block leaves id holding
    // the ID that was not found. The local String declared after the block reuses the label's
    // name, which Java permits.
    missingId: {
      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.list_description;
      DeepLinkTextView listDescription = ViewBindings.findChildViewById(rootView, id);
      if (listDescription == null) {
        break missingId;
      }

      id = R.id.restriction_fragment_container;
      FrameLayout restrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.root_cat_promoView;
      PromoSliderView rootCatPromoView = ViewBindings.findChildViewById(rootView, id);
      if (rootCatPromoView == null) {
        break missingId;
      }

      id = R.id.storePlaceholder;
      LottieAnimationView storePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceholder == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      id = R.id.swipeytabs;
      ItsOnTabLayout swipeytabs = ViewBindings.findChildViewById(rootView, id);
      if (swipeytabs == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all eight lookups succeeded.
      id = R.id.viewpager;
      DisableTouchViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MainCatalogFragmentBinding((LinearLayout) rootView, currentBalanceLayout,
          listDescription, restrictionFragmentContainer, rootCatPromoView, storePlaceholder,
          suspensionWarnningView, swipeytabs, viewpager);
    }
    // For example, if swipeytabs is missing, id still holds R.id.swipeytabs from the line that set
    // it, and the message gives that ID's full resource name. The views found earlier are
    // discarded along with the failed binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
