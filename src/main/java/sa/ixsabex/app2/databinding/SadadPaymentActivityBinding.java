/*
 * Binds the sadad_payment_activity layout to typed fields: a LinearLayout root, an AmountDueView
 * and a FrameLayout container. The inflate overloads build the tree and call bind. bind finds the
 * two children in a fixed order and builds the binding only if both exist. Otherwise it throws,
 * naming the first missing one.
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

import com.brametor.android.core.ui.account.AmountDueView;

import sa.ixsabex.app2.R;

public final class SadadPaymentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmountDueView amountDueSadadLayout;

  @NonNull
  public final FrameLayout sadadWebviewContainer;

  private SadadPaymentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AmountDueView amountDueSadadLayout,
      @NonNull FrameLayout sadadWebviewContainer) {
    this.rootView = rootView;
    this.amountDueSadadLayout = amountDueSadadLayout;
    this.sadadWebviewContainer = sadadWebviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SadadPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SadadPaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens through addView when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.sadad_payment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SadadPaymentActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order and id is updated before each one, so after a break it names
      // the view that failed. For example, if amount_due_sadad_layout is found but
      // sadad_webview_container is not, the message names sadad_webview_container.
      id = R.id.amount_due_sadad_layout;
      AmountDueView amountDueSadadLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountDueSadadLayout == null) {
        break missingId;
      }

      id = R.id.sadad_webview_container;
      FrameLayout sadadWebviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (sadadWebviewContainer == null) {
        break missingId;
      }

      // Both children are non-null here. The root must be a LinearLayout or the cast throws.
      return new SadadPaymentActivityBinding((LinearLayout) rootView, amountDueSadadLayout,
          sadadWebviewContainer);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
