/*
 * Holds references to the seven child views of a FrameLayout-rooted layout: a button, a plain
 * View, an image view, a LinearLayout and three text views. A binding is created either through
 * inflate, which builds the tree and calls bind, or directly through bind on a view that is
 * already built. bind resolves every id in a fixed order and returns a binding only when all seven
 * exist.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LiSimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btSimAdd;

  /**
   * Typed as plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View center;

  @NonNull
  public final AppCompatImageView ivSimImage;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final AppCompatTextView tvSimCurrency;

  @NonNull
  public final AppCompatTextView tvSimPrice;

  @NonNull
  public final AppCompatTextView tvSimTitle;

  private LiSimBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btSimAdd,
      @NonNull View center, @NonNull AppCompatImageView ivSimImage,
      @NonNull LinearLayout priceContainer, @NonNull AppCompatTextView tvSimCurrency,
      @NonNull AppCompatTextView tvSimPrice, @NonNull AppCompatTextView tvSimTitle) {
    this.rootView = rootView;
    this.btSimAdd = btSimAdd;
    this.center = center;
    this.ivSimImage = ivSimImage;
    this.priceContainer = priceContainer;
    this.tvSimCurrency = tvSimCurrency;
    this.tvSimPrice = tvSimPrice;
    this.tvSimTitle = tvSimTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiSimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiSimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that root stays the item's own root, since inflate with attach
    // set to true would return the parent; addView then attaches only when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.li_sim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiSimBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw with id naming that view. For example, if
    // price_container is missing, the three earlier lookups succeed and the message names
    // price_container.
    missingId: {
      id = R.id.bt_sim_add;
      AppCompatButton btSimAdd = ViewBindings.findChildViewById(rootView, id);
      if (btSimAdd == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.iv_sim_image;
      AppCompatImageView ivSimImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSimImage == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.tv_sim_currency;
      AppCompatTextView tvSimCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvSimCurrency == null) {
        break missingId;
      }

      id = R.id.tv_sim_price;
      AppCompatTextView tvSimPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSimPrice == null) {
        break missingId;
      }

      id = R.id.tv_sim_title;
      AppCompatTextView tvSimTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires a FrameLayout root.
      return new LiSimBinding((FrameLayout) rootView, btSimAdd, center, ivSimImage, priceContainer,
          tvSimCurrency, tvSimPrice, tvSimTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
