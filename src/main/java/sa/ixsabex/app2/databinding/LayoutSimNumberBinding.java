/*
 * Wraps a view tree inflated from the layout_sim_number resource, whose root must be a
 * ConstraintLayout, and keeps its nine required children in public final fields. The inflate
 * overloads inflate the layout and then hand the root to bind. bind resolves the ids in a fixed
 * order and constructs the object only when every view is present. Otherwise it throws a
 * NullPointerException naming the first id that is missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutSimNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final AppCompatImageButton ibSimPhoneDelete;

  @NonNull
  public final AppCompatImageView ivSimEdit;

  @NonNull
  public final AppCompatImageView ivSimImage;

  @NonNull
  public final AppCompatImageView ivSimPhoneNumber;

  @NonNull
  public final AppCompatTextView tvSimNumber;

  @NonNull
  public final AppCompatTextView tvSimPhoneNumber;

  @NonNull
  public final AppCompatTextView tvSimTitle;

  @NonNull
  public final LinearLayout vgSimPhoneNumber;

  /**
   * Only bind calls this, and only after all nine views have resolved, so every field is non-null.
   */
  private LayoutSimNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineH, @NonNull AppCompatImageButton ibSimPhoneDelete,
      @NonNull AppCompatImageView ivSimEdit, @NonNull AppCompatImageView ivSimImage,
      @NonNull AppCompatImageView ivSimPhoneNumber, @NonNull AppCompatTextView tvSimNumber,
      @NonNull AppCompatTextView tvSimPhoneNumber, @NonNull AppCompatTextView tvSimTitle,
      @NonNull LinearLayout vgSimPhoneNumber) {
    this.rootView = rootView;
    this.guidelineH = guidelineH;
    this.ibSimPhoneDelete = ibSimPhoneDelete;
    this.ivSimEdit = ivSimEdit;
    this.ivSimImage = ivSimImage;
    this.ivSimPhoneNumber = ivSimPhoneNumber;
    this.tvSimNumber = tvSimNumber;
    this.tvSimPhoneNumber = tvSimPhoneNumber;
    this.tvSimTitle = tvSimTitle;
    this.vgSimPhoneNumber = vgSimPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container layout parameters until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent only supplies layout parameters, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_sim_number, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimNumberBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of the block with id set to that view's id, and the
    // remaining lookups are skipped. The Guideline is checked like the visible views, so a layout
    // that lacks guideline_h also fails here.
    missingId: {
      id = R.id.guideline_h;
      Guideline guidelineH = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.ib_sim_phone_delete;
      AppCompatImageButton ibSimPhoneDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibSimPhoneDelete == null) {
        break missingId;
      }

      id = R.id.iv_sim_edit;
      AppCompatImageView ivSimEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivSimEdit == null) {
        break missingId;
      }

      id = R.id.iv_sim_image;
      AppCompatImageView ivSimImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSimImage == null) {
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

      id = R.id.vg_sim_phone_number;
      LinearLayout vgSimPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (vgSimPhoneNumber == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. Each found view must also match its declared
      // class, or the cast in the lookup throws first.
      return new LayoutSimNumberBinding((ConstraintLayout) rootView, guidelineH, ibSimPhoneDelete,
          ivSimEdit, ivSimImage, ivSimPhoneNumber, tvSimNumber, tvSimPhoneNumber, tvSimTitle,
          vgSimPhoneNumber);
    }
    // The full resource name of the unresolved id goes into the exception message. For example, if
    // only vg_sim_phone_number is absent, all eight earlier lookups pass and the message names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
