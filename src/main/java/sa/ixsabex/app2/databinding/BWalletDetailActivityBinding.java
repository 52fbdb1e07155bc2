/*
 * Wraps the views of the b_wallet_detail_activity layout in one object, so callers reach the
 * balance text, icon, header and container through typed fields instead of repeated lookups. Both
 * inflate overloads build the view tree and end in bind, and a caller with an already inflated
 * view can call bind directly. bind looks up each required child and throws if one is absent, so a
 * returned binding has every field set.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BWalletDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentBalance;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final RelativeLayout detailsHeader;

  private BWalletDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentBalance, @NonNull ImageView detailIcon,
      @NonNull LinearLayout detailsContainer, @NonNull RelativeLayout detailsHeader) {
    this.rootView = rootView;
    this.currentBalance = currentBalance;
    this.detailIcon = detailIcon;
    this.detailsContainer = detailsContainer;
    this.detailsHeader = detailsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BWalletDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BWalletDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below means parent, when given, only supplies
    // layout parameters during inflation; attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.b_wallet_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BWalletDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the identifier just tried,
    // so the exception below names the first absent view; a layout lacking detail_icon, for
    // example, yields a message ending in id/detail_icon.
    missingId: {
      id = R.id.current_balance;
      TextView currentBalance = ViewBindings.findChildViewById(rootView, id);
      if (currentBalance == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      // The root view itself serves as the details container, so it is taken by cast rather than
      // searched for among the children; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout detailsContainer = (LinearLayout) rootView;

      id = R.id.details_header;
      RelativeLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      return new BWalletDetailActivityBinding((LinearLayout) rootView, currentBalance, detailIcon,
          detailsContainer, detailsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
