/*
 * Binds the catalog_promos layout, exposing its one required promo slider as a typed field and its
 * LinearLayout root through getRoot.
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

import com.brametor.android.core.ui.views.PromoSliderView;

import sa.ixsabex.app2.R;

public final class CatalogPromosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PromoSliderView promoSlider;

  private CatalogPromosBinding(@NonNull LinearLayout rootView,
      @NonNull PromoSliderView promoSlider) {
    this.rootView = rootView;
    this.promoSlider = promoSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogPromosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.catalog_promos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogPromosBinding bind(@NonNull View rootView) {
    int id;
    // A missing promo_slider breaks out of this block to the error path, with id still set to that
    // resource.
    missingId: {
      id = R.id.promo_slider;
      PromoSliderView promoSlider = ViewBindings.findChildViewById(rootView, id);
      if (promoSlider == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a missing view is reported before a wrong
      // root type.
      return new CatalogPromosBinding((LinearLayout) rootView, promoSlider);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
