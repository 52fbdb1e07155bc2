/*
 * Wraps the ineligible_notice_band layout, exposing its LinearLayout root and a TextView with ID
 * info_message. The inflate methods inflate the layout, optionally attach it, and hand the root to
 * bind. bind returns the holder only when info_message exists beneath the root.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class IneligibleNoticeBandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoMessage;

  private IneligibleNoticeBandBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoMessage) {
    this.rootView = rootView;
    this.infoMessage = infoMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IneligibleNoticeBandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IneligibleNoticeBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the inflated root rather than the parent.
    // bind relies on that, and addView below does the attaching.
    View root = inflater.inflate(R.layout.ineligible_notice_band, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IneligibleNoticeBandBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      return new IneligibleNoticeBandBinding((LinearLayout) rootView, infoMessage);
    }
    // Only reached when info_message is missing, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
