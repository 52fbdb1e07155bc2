/*
 * Wraps an inflated order-confirmation layout whose root is a LinearLayout. It holds direct
 * references to its twelve text views and its content container, so callers reach them without
 * their own id lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * looks up every required child in a fixed order and either returns a fully populated instance or
 * throws naming the first id it could not find. All fields are final and are set once by the
 * private constructor, which only bind calls.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutConfirmOrderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to LinearLayout, so a root of
   * any other type fails there with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvInfo1;

  @NonNull
  public final AppCompatTextView tvInfo2;

  @NonNull
  public final AppCompatTextView tvOrderConfirm1;

  @NonNull
  public final AppCompatTextView tvOrderConfirm2;

  @NonNull
  public final AppCompatTextView tvOrderConfirm3;

  @NonNull
  public final AppCompatTextView tvOrderConfirm4;

  @NonNull
  public final AppCompatTextView tvOrderConfirm5;

  @NonNull
  public final AppCompatTextView tvOrderConfirm6;

  @NonNull
  public final AppCompatTextView tvOrderConfirm7;

  @NonNull
  public final AppCompatTextView tvOrderConfirm8;

  @NonNull
  public final AppCompatTextView tvOrderConfirmOrder;

  @NonNull
  public final AppCompatTextView tvOrderConfirmTitle;

  /**
   * This container is found by id like the text views, so it has to sit below the root rather than
   * be the root itself.
   */
  @NonNull
  public final LinearLayout vgContent;

  /**
   * Does no checking of its own; bind passes views it has already tested for null, in the same
   * order as these parameters.
   */
  private LayoutConfirmOrderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvInfo1,
      @NonNull AppCompatTextView tvInfo2, @NonNull AppCompatTextView tvOrderConfirm1,
      @NonNull AppCompatTextView tvOrderConfirm2, @NonNull AppCompatTextView tvOrderConfirm3,
      @NonNull AppCompatTextView tvOrderConfirm4, @NonNull AppCompatTextView tvOrderConfirm5,
      @NonNull AppCompatTextView tvOrderConfirm6, @NonNull AppCompatTextView tvOrderConfirm7,
      @NonNull AppCompatTextView tvOrderConfirm8, @NonNull AppCompatTextView tvOrderConfirmOrder,
      @NonNull AppCompatTextView tvOrderConfirmTitle, @NonNull LinearLayout vgContent) {
    this.rootView = rootView;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvOrderConfirm1 = tvOrderConfirm1;
    this.tvOrderConfirm2 = tvOrderConfirm2;
    this.tvOrderConfirm3 = tvOrderConfirm3;
    this.tvOrderConfirm4 = tvOrderConfirm4;
    this.tvOrderConfirm5 = tvOrderConfirm5;
    this.tvOrderConfirm6 = tvOrderConfirm6;
    this.tvOrderConfirm7 = tvOrderConfirm7;
    this.tvOrderConfirm8 = tvOrderConfirm8;
    this.tvOrderConfirmOrder = tvOrderConfirmOrder;
    this.tvOrderConfirmTitle = tvOrderConfirmTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML are not resolved against any
   * container, and the result stays detached for the caller to place.
   */
  @NonNull
  public static LayoutConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build matching layout parameters; attaching is
   * then done by parent.addView. A caller passing true for attachToParent must therefore also pass
   * a non-null parent.
   */
  @NonNull
  public static LayoutConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout without inflating again. Each child is searched
   * with ViewBindings.findChildViewById, which looks through the root's descendants rather than
   * matching the root itself.
   */
  @NonNull
  public static LayoutConfirmOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run from tv_info1 down to vg_content. If, for example, tv_info2 and vg_content are
      // both absent, the error names tv_info2, because the block is left at the first gap.
      id = R.id.tv_info1;
      AppCompatTextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_info2;
      AppCompatTextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm1;
      AppCompatTextView tvOrderConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm1 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm2;
      AppCompatTextView tvOrderConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm2 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm3;
      AppCompatTextView tvOrderConfirm3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm3 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm4;
      AppCompatTextView tvOrderConfirm4 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm4 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm5;
      AppCompatTextView tvOrderConfirm5 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm5 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm6;
      AppCompatTextView tvOrderConfirm6 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm6 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm7;
      AppCompatTextView tvOrderConfirm7 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm7 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm8;
      AppCompatTextView tvOrderConfirm8 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm8 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm_order;
      AppCompatTextView tvOrderConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirmOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm_title;
      AppCompatTextView tvOrderConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirmTitle == null) {
        break missingId;
      }

      id = R.id.vg_content;
      LinearLayout vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every constructor argument is
      // non-null.
      return new LayoutConfirmOrderBinding((LinearLayout) rootView, tvInfo1, tvInfo2,
          tvOrderConfirm1, tvOrderConfirm2, tvOrderConfirm3, tvOrderConfirm4, tvOrderConfirm5,
          tvOrderConfirm6, tvOrderConfirm7, tvOrderConfirm8, tvOrderConfirmOrder,
          tvOrderConfirmTitle, vgContent);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported by throwing instead of returning null, so callers never get a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
