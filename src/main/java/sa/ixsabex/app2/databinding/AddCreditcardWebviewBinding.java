/*
 * Binds the add_creditcard_webview layout, whose LinearLayout root must contain a LinearLayout
 * container and an AmountDueView. inflate loads the layout and passes the root to bind, which
 * looks both views up by ID. It builds the binding only if both are found and otherwise throws a
 * NullPointerException naming the missing one.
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

import com.brametor.android.core.ui.account.AmountDueView;

import sa.ixsabex.app2.R;

public final class AddCreditcardWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addCreditCardWebviewContainer;

  @NonNull
  public final AmountDueView amountDueLayout;

  /**
   * Called only from bind, once both children are found.
   */
  private AddCreditcardWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addCreditCardWebviewContainer,
      @NonNull AmountDueView amountDueLayout) {
    this.rootView = rootView;
    this.addCreditCardWebviewContainer = addCreditCardWebviewContainer;
    this.amountDueLayout = amountDueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCreditcardWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCreditcardWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that only the addView below attaches; attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.add_creditcard_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCreditcardWebviewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // The container is looked up first, so if both views are missing the message names
    // add_credit_card_webview_container.
    missingId: {
      id = R.id.add_credit_card_webview_container;
      LinearLayout addCreditCardWebviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardWebviewContainer == null) {
        break missingId;
      }

      id = R.id.amount_due_layout;
      AmountDueView amountDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountDueLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new AddCreditcardWebviewBinding((LinearLayout) rootView, addCreditCardWebviewContainer,
          amountDueLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
