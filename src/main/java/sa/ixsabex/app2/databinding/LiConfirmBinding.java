/*
 * Gives typed access to the four child views of a FrameLayout-rooted layout: one image view and
 * three text views. A binding comes either from inflate, which creates the tree and delegates to
 * bind, or from bind itself on an existing view. bind searches for each id in turn and builds the
 * object only after all four are found. The fields are final, so the binding always refers to the
 * views present at bind time.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LiConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivOrderImage;

  @NonNull
  public final AppCompatTextView tvOrderCurrency;

  @NonNull
  public final AppCompatTextView tvOrderPrice;

  @NonNull
  public final AppCompatTextView tvOrderTitle;

  private LiConfirmBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivOrderImage,
      @NonNull AppCompatTextView tvOrderCurrency, @NonNull AppCompatTextView tvOrderPrice,
      @NonNull AppCompatTextView tvOrderTitle) {
    this.rootView = rootView;
    this.ivOrderImage = ivOrderImage;
    this.tvOrderCurrency = tvOrderCurrency;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return the parent, so the layout is inflated detached and
    // added by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.li_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view. If tv_order_price is missing, the first two lookups
    // succeed and id is left at R.id.tv_order_price for the error.
    missingId: {
      id = R.id.iv_order_image;
      AppCompatImageView ivOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderImage == null) {
        break missingId;
      }

      id = R.id.tv_order_currency;
      AppCompatTextView tvOrderCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCurrency == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      AppCompatTextView tvOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      AppCompatTextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root.
      return new LiConfirmBinding((FrameLayout) rootView, ivOrderImage, tvOrderCurrency, tvOrderPrice,
          tvOrderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
