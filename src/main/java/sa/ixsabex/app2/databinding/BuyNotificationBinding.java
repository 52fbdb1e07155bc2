/*
 * Gives typed access to the three views of the buy_notification layout: an image, a text and a
 * progress bar. Both inflate overloads build the tree and pass its root to bind. bind finds each
 * child by ID and wraps them in an immutable holder, and it can also be called directly on a tree
 * inflated elsewhere.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BuyNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buyNotImage;

  @NonNull
  public final TextView buyNotText;

  @NonNull
  public final ProgressBar confirmBar;

  private BuyNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buyNotImage, @NonNull TextView buyNotText,
      @NonNull ProgressBar confirmBar) {
    this.rootView = rootView;
    this.buyNotImage = buyNotImage;
    this.buyNotText = buyNotText;
    this.confirmBar = confirmBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater lets it build layout params for the root, while false keeps
    // the root detached. Attaching is done by hand just below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.buy_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the first null breaks out with id still naming the missing
    // view. If the image and text are found but confirm_bar is not, the message cites confirm_bar.
    missingId: {
      id = R.id.buy_not_image;
      ImageView buyNotImage = ViewBindings.findChildViewById(rootView, id);
      if (buyNotImage == null) {
        break missingId;
      }

      id = R.id.buy_not_text;
      TextView buyNotText = ViewBindings.findChildViewById(rootView, id);
      if (buyNotText == null) {
        break missingId;
      }

      id = R.id.confirm_bar;
      ProgressBar confirmBar = ViewBindings.findChildViewById(rootView, id);
      if (confirmBar == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout; any other root type fails on this cast with a
      // ClassCastException.
      return new BuyNotificationBinding((RelativeLayout) rootView, buyNotImage, buyNotText,
          confirmBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
