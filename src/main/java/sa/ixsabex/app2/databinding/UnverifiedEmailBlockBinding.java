/*
 * Binds the unverified email block layout, a LinearLayout root with an email TextView, a right
 * arrow ImageView and an unverified-email TextView. The root is exposed twice, as rootView behind
 * getRoot and as emailVerification. Inflation passes the root to bind. Bind resolves three
 * children by id and throws, naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class UnverifiedEmailBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  /**
   * Same object as rootView; bind assigns it from the root instead of an id lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final LinearLayout emailVerification;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView unverifiedEmail;

  private UnverifiedEmailBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView email,
      @NonNull LinearLayout emailVerification, @NonNull ImageView rightArrow,
      @NonNull TextView unverifiedEmail) {
    this.rootView = rootView;
    this.email = email;
    this.emailVerification = emailVerification;
    this.rightArrow = rightArrow;
    this.unverifiedEmail = unverifiedEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnverifiedEmailBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnverifiedEmailBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; a true attachToParent attaches the root
    // via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.unverified_email_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnverifiedEmailBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // This cast runs after the email lookup, so a root without an email child reports that
      // missing id before its type is checked; id keeps R.id.email until the next lookup
      // overwrites it.
      LinearLayout emailVerification = (LinearLayout) rootView;

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // unverified_email is the last child checked, so its absence is reported only when email and
      // right_arrow were both found.
      id = R.id.unverified_email;
      TextView unverifiedEmail = ViewBindings.findChildViewById(rootView, id);
      if (unverifiedEmail == null) {
        break missingId;
      }

      return new UnverifiedEmailBlockBinding((LinearLayout) rootView, email, emailVerification,
          rightArrow, unverifiedEmail);
    }
    // The exception message carries the resource name of the id that was being looked up when the
    // break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
