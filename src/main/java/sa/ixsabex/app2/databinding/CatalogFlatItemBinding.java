/*
 * Binds one catalog_flat_item card: a CardView root holding an overlay, a header, an image, title,
 * price, sale-price and description texts, and a strike-through image. inflate builds the card and
 * hands it to bind. bind resolves eight children by ID, takes the card from the root itself, and
 * returns an immutable holder. The first view it cannot find stops binding with an error that
 * names that view.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CatalogFlatItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View blackOverlay;

  @NonNull
  public final LinearLayout header;

  /**
   * itemCard and the private root refer to the same CardView object, so changes made through
   * either affect the same view.
   */
  @NonNull
  public final CardView itemCard;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView salePrice;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final ImageView strikeThroughOverlay;

  private CatalogFlatItemBinding(@NonNull CardView rootView, @NonNull View blackOverlay,
      @NonNull LinearLayout header, @NonNull CardView itemCard, @NonNull ImageView itemImage,
      @NonNull TextView itemTitle, @NonNull TextView planPrice, @NonNull TextView salePrice,
      @NonNull TextView shortDescription, @NonNull ImageView strikeThroughOverlay) {
    this.rootView = rootView;
    this.blackOverlay = blackOverlay;
    this.header = header;
    this.itemCard = itemCard;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.planPrice = planPrice;
    this.salePrice = salePrice;
    this.shortDescription = shortDescription;
    this.strikeThroughOverlay = strikeThroughOverlay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFlatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFlatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but the card is attached only by the explicit addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.catalog_flat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFlatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The overlay is typed as plain View, so any widget class at this ID satisfies the binding.
      id = R.id.black_overlay;
      View blackOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlay == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The card is the root itself, so it gets no lookup and no null check. If the root is not a
      // CardView, this cast throws ClassCastException.
      CardView itemCard = (CardView) rootView;

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.plan_price;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.sale_price;
      TextView salePrice = ViewBindings.findChildViewById(rootView, id);
      if (salePrice == null) {
        break missingId;
      }

      id = R.id.short_description;
      TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      // This is the final check. If every view up to short_description is present but this image
      // is absent, id still holds strike_through_overlay, and the error names it.
      id = R.id.strike_through_overlay;
      ImageView strikeThroughOverlay = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughOverlay == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object already stored as
      // itemCard.
      return new CatalogFlatItemBinding((CardView) rootView, blackOverlay, header, itemCard,
          itemImage, itemTitle, planPrice, salePrice, shortDescription, strikeThroughOverlay);
    }
    // The numeric ID left in id is turned into its package:type/entry resource name before the
    // exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
