/*
 * Resolves and holds the views of one FrameLayout-rooted item layout: two buttons, an image
 * button, an image view and four text views. inflate creates the tree from its layout resource and
 * hands it to bind. bind locates each of the eight views by id and builds the binding only if
 * every lookup succeeds, so a returned instance never holds a null field. The object cannot change
 * after construction and keeps no state besides these references.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LiCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btCartMinus;

  @NonNull
  public final AppCompatButton btCartPlus;

  @NonNull
  public final AppCompatImageButton ibCartDelete;

  @NonNull
  public final AppCompatImageView ivCartImage;

  @NonNull
  public final AppCompatTextView tvCartAmount;

  @NonNull
  public final AppCompatTextView tvCartCurrency;

  @NonNull
  public final AppCompatTextView tvCartNumber;

  @NonNull
  public final AppCompatTextView tvCartTitle;

  private LiCartBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btCartMinus,
      @NonNull AppCompatButton btCartPlus, @NonNull AppCompatImageButton ibCartDelete,
      @NonNull AppCompatImageView ivCartImage, @NonNull AppCompatTextView tvCartAmount,
      @NonNull AppCompatTextView tvCartCurrency, @NonNull AppCompatTextView tvCartNumber,
      @NonNull AppCompatTextView tvCartTitle) {
    this.rootView = rootView;
    this.btCartMinus = btCartMinus;
    this.btCartPlus = btCartPlus;
    this.ibCartDelete = ibCartDelete;
    this.ivCartImage = ivCartImage;
    this.tvCartAmount = tvCartAmount;
    this.tvCartCurrency = tvCartCurrency;
    this.tvCartNumber = tvCartNumber;
    this.tvCartTitle = tvCartTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached item; the inflater gets no parent, so the root's layout attributes
    // have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing true here would make inflate return the parent instead of the new view, so
    // attachment is done separately to keep root as the layout's own root for bind.
    View root = inflater.inflate(R.layout.li_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiCartBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single exit for failures: each null lookup breaks out with id set
    // to the missing view's id. For example, a missing tv_cart_number leaves id at
    // R.id.tv_cart_number after the first six lookups succeed.
    missingId: {
      id = R.id.bt_cart_minus;
      AppCompatButton btCartMinus = ViewBindings.findChildViewById(rootView, id);
      if (btCartMinus == null) {
        break missingId;
      }

      id = R.id.bt_cart_plus;
      AppCompatButton btCartPlus = ViewBindings.findChildViewById(rootView, id);
      if (btCartPlus == null) {
        break missingId;
      }

      id = R.id.ib_cart_delete;
      AppCompatImageButton ibCartDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibCartDelete == null) {
        break missingId;
      }

      id = R.id.iv_cart_image;
      AppCompatImageView ivCartImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCartImage == null) {
        break missingId;
      }

      id = R.id.tv_cart_amount;
      AppCompatTextView tvCartAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartAmount == null) {
        break missingId;
      }

      id = R.id.tv_cart_currency;
      AppCompatTextView tvCartCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCurrency == null) {
        break missingId;
      }

      id = R.id.tv_cart_number;
      AppCompatTextView tvCartNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCartNumber == null) {
        break missingId;
      }

      id = R.id.tv_cart_title;
      AppCompatTextView tvCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCartTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; a different root would throw
      // ClassCastException here.
      return new LiCartBinding((FrameLayout) rootView, btCartMinus, btCartPlus, ibCartDelete,
          ivCartImage, tvCartAmount, tvCartCurrency, tvCartNumber, tvCartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message ends with the resource name
    // of that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
