/*
 * Binds a header layout whose LinearLayout root holds a back button, tracking images, a text view
 * and a row of step views with their done images and connecting lines. The inflate overloads
 * inflate layout_header and hand the tree to bind. bind resolves all twelve children one by one
 * and returns an instance only when every one is present, otherwise it throws naming the first
 * missing id. Fields are final and public, so callers change the views' state but never swap the
 * views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivTracking;

  @NonNull
  public final AppCompatImageView ivTrackingIcon;

  @NonNull
  public final AppCompatTextView tvThumb;

  @NonNull
  public final AppCompatImageView vStep1Done;

  /**
   * Typed as plain View, so bind accepts any view class under v_step1_done_line. The neighbouring
   * image and text fields, by contrast, fail with ClassCastException if their views have another
   * type.
   */
  @NonNull
  public final View vStep1DoneLine;

  /**
   * Unlike step 1, steps 2 and 3 each bind both a text view and a done image.
   */
  @NonNull
  public final AppCompatTextView vStep2;

  @NonNull
  public final AppCompatImageView vStep2Done;

  @NonNull
  public final View vStep2DoneLine;

  @NonNull
  public final AppCompatTextView vStep3;

  @NonNull
  public final AppCompatImageView vStep3Done;

  @NonNull
  public final View vStep3DoneLine;

  private LayoutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivTracking,
      @NonNull AppCompatImageView ivTrackingIcon, @NonNull AppCompatTextView tvThumb,
      @NonNull AppCompatImageView vStep1Done, @NonNull View vStep1DoneLine,
      @NonNull AppCompatTextView vStep2, @NonNull AppCompatImageView vStep2Done,
      @NonNull View vStep2DoneLine, @NonNull AppCompatTextView vStep3,
      @NonNull AppCompatImageView vStep3Done, @NonNull View vStep3DoneLine) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ivTracking = ivTracking;
    this.ivTrackingIcon = ivTrackingIcon;
    this.tvThumb = tvThumb;
    this.vStep1Done = vStep1Done;
    this.vStep1DoneLine = vStep1DoneLine;
    this.vStep2 = vStep2;
    this.vStep2Done = vStep2Done;
    this.vStep2DoneLine = vStep2DoneLine;
    this.vStep3 = vStep3;
    this.vStep3Done = vStep3Done;
    this.vStep3DoneLine = vStep3DoneLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the layout parameters during inflation; the explicit addView does the
   * attaching. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants, so each of the twelve ids must
   * appear below the root, not on the root view itself.
   */
  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups follow the field order, from ib_back through v_step3_done_line. If, say, tv_thumb
      // and v_step3 are both absent, the exception names tv_thumb, since bind stops at the first
      // gap.
      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_tracking;
      AppCompatImageView ivTracking = ViewBindings.findChildViewById(rootView, id);
      if (ivTracking == null) {
        break missingId;
      }

      id = R.id.iv_tracking_icon;
      AppCompatImageView ivTrackingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackingIcon == null) {
        break missingId;
      }

      id = R.id.tv_thumb;
      AppCompatTextView tvThumb = ViewBindings.findChildViewById(rootView, id);
      if (tvThumb == null) {
        break missingId;
      }

      id = R.id.v_step1_done;
      AppCompatImageView vStep1Done = ViewBindings.findChildViewById(rootView, id);
      if (vStep1Done == null) {
        break missingId;
      }

      id = R.id.v_step1_done_line;
      // A null result is the only failure here; any view type is accepted for the step line.
      View vStep1DoneLine = ViewBindings.findChildViewById(rootView, id);
      if (vStep1DoneLine == null) {
        break missingId;
      }

      id = R.id.v_step2;
      AppCompatTextView vStep2 = ViewBindings.findChildViewById(rootView, id);
      if (vStep2 == null) {
        break missingId;
      }

      id = R.id.v_step2_done;
      AppCompatImageView vStep2Done = ViewBindings.findChildViewById(rootView, id);
      if (vStep2Done == null) {
        break missingId;
      }

      id = R.id.v_step2_done_line;
      View vStep2DoneLine = ViewBindings.findChildViewById(rootView, id);
      if (vStep2DoneLine == null) {
        break missingId;
      }

      id = R.id.v_step3;
      AppCompatTextView vStep3 = ViewBindings.findChildViewById(rootView, id);
      if (vStep3 == null) {
        break missingId;
      }

      id = R.id.v_step3_done;
      AppCompatImageView vStep3Done = ViewBindings.findChildViewById(rootView, id);
      if (vStep3Done == null) {
        break missingId;
      }

      id = R.id.v_step3_done_line;
      View vStep3DoneLine = ViewBindings.findChildViewById(rootView, id);
      if (vStep3DoneLine == null) {
        break missingId;
      }

      // Reached only when all twelve children were found, so no argument is null. The root must
      // also be a LinearLayout for the cast to succeed.
      return new LayoutHeaderBinding((LinearLayout) rootView, ibBack, ivTracking, ivTrackingIcon,
          tvThumb, vStep1Done, vStep1DoneLine, vStep2, vStep2Done, vStep2DoneLine, vStep3, vStep3Done,
          vStep3DoneLine);
    }
    // The numeric id is converted to its package:type/name form so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
