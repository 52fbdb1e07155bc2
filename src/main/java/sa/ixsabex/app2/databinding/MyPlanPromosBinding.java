/*
 * Binds a LinearLayout-rooted promo layout holding a Lottie placeholder animation and a promo
 * slider view. bind looks up the placeholder first and the slider second, then builds the binding
 * through the private constructor. The inflate overloads only create the tree for bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.PromoSliderView;

import sa.ixsabex.app2.R;

public final class MyPlanPromosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView placeholder;

  @NonNull
  public final PromoSliderView promoView;

  private MyPlanPromosBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView placeholder, @NonNull PromoSliderView promoView) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.promoView = promoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlanPromosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlanPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, so the returned view is always this layout's
    // root. The root is added by hand below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.my_plan_promos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlanPromosBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // For example, if the layout lacks the placeholder, id keeps R.id.placeholder and the block
      // is left. The exception text then ends with that ID's resource name, such as
      // sa.ixsabex.app2:id/placeholder.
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

      // Both children must exist before the root is cast to LinearLayout; a root of a different
      // type throws ClassCastException here.
      return new MyPlanPromosBinding((LinearLayout) rootView, placeholder, promoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
