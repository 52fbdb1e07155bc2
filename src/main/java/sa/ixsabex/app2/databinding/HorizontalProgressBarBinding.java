/*
 * Wraps the horizontal_progress_bar layout, exposing its RelativeLayout root and a single TextView
 * with ID pending_progress_bar_text. The inflate methods inflate the layout and hand the root to
 * bind, which finds that text view or throws naming its ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class HorizontalProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pendingProgressBarText;

  private HorizontalProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pendingProgressBarText) {
    this.rootView = rootView;
    this.pendingProgressBarText = pendingProgressBarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still applies the parent's layout parameters to the
    // root and makes the inflater return the root. Attaching happens only through the addView
    // below.
    View root = inflater.inflate(R.layout.horizontal_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalProgressBarBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds the ID that was not found.
    int id;
    // With one required child the labeled block has a single exit to the error path, taken only
    // when pending_progress_bar_text is not found under the root.
    missingId: {
      id = R.id.pending_progress_bar_text;
      TextView pendingProgressBarText = ViewBindings.findChildViewById(rootView, id);
      if (pendingProgressBarText == null) {
        break missingId;
      }

      return new HorizontalProgressBarBinding((RelativeLayout) rootView, pendingProgressBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
