/*
 * Binds the controlled_purchase_mode_layout layout: a RelativeLayout root holding a
 * DeepLinkTextView, a LottieAnimationView, a PromoSliderView and a Switch. inflate creates the
 * tree and gives the root to bind. bind finds each of the four views by ID, in that order, and
 * builds the binding. The first one missing raises an exception naming its ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.DeepLinkTextView;
import com.brametor.android.core.ui.views.PromoSliderView;

import sa.ixsabex.app2.R;

public final class ControlledPurchaseModeLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind's cast requires a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DeepLinkTextView description;

  @NonNull
  public final LottieAnimationView placeholder;

  @NonNull
  public final PromoSliderView promoView;

  @NonNull
  public final Switch switchButton;

  /**
   * Private; only bind constructs it, after all four lookups succeed.
   */
  private ControlledPurchaseModeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DeepLinkTextView description, @NonNull LottieAnimationView placeholder,
      @NonNull PromoSliderView promoView, @NonNull Switch switchButton) {
    this.rootView = rootView;
    this.description = description;
    this.placeholder = placeholder;
    this.promoView = promoView;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlledPurchaseModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlledPurchaseModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the result, which bind needs; parent only shapes
    // layout parameters.
    View root = inflater.inflate(R.layout.controlled_purchase_mode_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlledPurchaseModeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are looked up beneath this root only, so the same description ID used in another
      // layout does not clash. A missing placeholder leaves id at R.id.placeholder, and promoView
      // and switch_button are not searched.
      id = R.id.description;
      DeepLinkTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LottieAnimationView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.promoView;
      PromoSliderView promoView = ViewBindings.findChildViewById(rootView, id);
      if (promoView == null) {
        break missingId;
      }

      id = R.id.switch_button;
      Switch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ControlledPurchaseModeLayoutBinding((RelativeLayout) rootView, description,
          placeholder, promoView, switchButton);
    }
    // Resolves the ID left in id to its full resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
