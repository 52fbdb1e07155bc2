/*
 * Wraps the li_sim_small layout, a LinearLayout with two image views and three text views, and
 * keeps each as a final field so callers skip repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind. Callers that already hold a root can call bind directly.
 * bind resolves every child by ID before it runs the private constructor, so a constructed binding
 * never holds a null field.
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

public final class LiSimSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSimEdit;

  @NonNull
  public final AppCompatImageView ivSimPhoneNumber;

  @NonNull
  public final AppCompatTextView tvSimNumber;

  @NonNull
  public final AppCompatTextView tvSimPhoneNumber;

  @NonNull
  public final AppCompatTextView tvSimTitle;

  private LiSimSmallBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivSimEdit,
      @NonNull AppCompatImageView ivSimPhoneNumber, @NonNull AppCompatTextView tvSimNumber,
      @NonNull AppCompatTextView tvSimPhoneNumber, @NonNull AppCompatTextView tvSimTitle) {
    this.rootView = rootView;
    this.ivSimEdit = ivSimEdit;
    this.ivSimPhoneNumber = ivSimPhoneNumber;
    this.tvSimNumber = tvSimNumber;
    this.tvSimPhoneNumber = tvSimPhoneNumber;
    this.tvSimTitle = tvSimTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiSimSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiSimSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // without adding the view. The explicit addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.li_sim_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiSimSmallBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this labelled block leaves id naming
    // the first view that was not found. The label and the String below share a name, which Java
    // allows because labels have their own namespace.
    missingId: {
      id = R.id.iv_sim_edit;
      AppCompatImageView ivSimEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivSimEdit == null) {
        break missingId;
      }

      id = R.id.iv_sim_phone_number;
      AppCompatImageView ivSimPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivSimPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_sim_number;
      AppCompatTextView tvSimNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSimNumber == null) {
        break missingId;
      }

      id = R.id.tv_sim_phone_number;
      AppCompatTextView tvSimPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSimPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_sim_title;
      AppCompatTextView tvSimTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new LiSimSmallBinding((LinearLayout) rootView, ivSimEdit, ivSimPhoneNumber,
          tvSimNumber, tvSimPhoneNumber, tvSimTitle);
    }
    // Reached only through a break: the failing ID becomes its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
