/*
 * Binds the order-confirmation layout: a RelativeLayout root with two header containers and a
 * FrameLayout container for a summary section. Instances come from inflate or bind. bind checks
 * the details header, header and summary container ids in that order before it builds the binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MyFavsConfirmOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout detailsHeader;

  @NonNull
  public final LinearLayout header;

  /**
   * The binding exposes only the container. Whatever is shown inside it is added by other code,
   * because bind requires no children of it.
   */
  @NonNull
  public final FrameLayout summarySectionContainer;

  private MyFavsConfirmOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout detailsHeader, @NonNull LinearLayout header,
      @NonNull FrameLayout summarySectionContainer) {
    this.rootView = rootView;
    this.detailsHeader = detailsHeader;
    this.header = header;
    this.summarySectionContainer = summarySectionContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavsConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the result is detached and the caller
    // must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavsConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favs_confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavsConfirmOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.details_header;
      LinearLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      // The lookup searches below the root, so for this shared id name it finds the first match in
      // the subtree.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.summary_section_container;
      FrameLayout summarySectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (summarySectionContainer == null) {
        break missingId;
      }

      return new MyFavsConfirmOrderBinding((RelativeLayout) rootView, detailsHeader, header,
          summarySectionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
