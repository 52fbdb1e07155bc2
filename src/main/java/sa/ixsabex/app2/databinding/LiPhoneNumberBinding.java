/*
 * Binds a LinearLayout-rooted layout that holds an image view and a text view. inflate creates the
 * tree detached, adds it to the parent on request and passes it to bind. bind looks up both ids in
 * order and builds the binding only when both are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LiPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPhoneNumber;

  @NonNull
  public final AppCompatTextView tvPhoneNumber;

  private LiPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPhoneNumber, @NonNull AppCompatTextView tvPhoneNumber) {
    this.rootView = rootView;
    this.ivPhoneNumber = ivPhoneNumber;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and leaves it detached, for callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.li_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiPhoneNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_phone_number;
      // findChildViewById returns null for an absent id instead of throwing, so each result is
      // checked before use.
      AppCompatImageView ivPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      AppCompatTextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      return new LiPhoneNumberBinding((LinearLayout) rootView, ivPhoneNumber, tvPhoneNumber);
    }
    // Converts the id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
