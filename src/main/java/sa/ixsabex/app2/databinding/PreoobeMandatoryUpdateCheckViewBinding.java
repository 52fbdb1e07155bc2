/*
 * Binds the preoobe_mandatory_update_check_view layout to four typed views under a LinearLayout
 * root: a LottieAnimationView, a ProgressBar, a FadeInOutTextView and a TextView. inflate creates
 * the tree and defers to bind, which looks each view up by id in a fixed order. bind constructs
 * the binding only once all four are found; the first absent one ends the search with an exception
 * naming it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.FadeInOutTextView;

import sa.ixsabex.app2.R;

/**
 * A view binding class for the preoobe_mandatory_update_check_view layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PreoobeMandatoryUpdateCheckViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after a cast to LinearLayout; a root of another type fails
   * before any binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView progressSpinner;

  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final FadeInOutTextView updateStatus;

  @NonNull
  public final TextView waitMessage;

  private PreoobeMandatoryUpdateCheckViewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView progressSpinner, @NonNull ProgressBar updateProgress,
      @NonNull FadeInOutTextView updateStatus, @NonNull TextView waitMessage) {
    this.rootView = rootView;
    this.progressSpinner = progressSpinner;
    this.updateProgress = updateProgress;
    this.updateStatus = updateStatus;
    this.waitMessage = waitMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreoobeMandatoryUpdateCheckViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreoobeMandatoryUpdateCheckViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so the same bind path runs whether
    // or not the root is then added to parent.
    View root = inflater.inflate(R.layout.preoobe_mandatory_update_check_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreoobeMandatoryUpdateCheckViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each typed local must match the class of the view with that id. findChildViewById returns
      // it as the declared type, so a view of another class fails with a ClassCastException at
      // assignment instead of giving null.
      id = R.id.progress_spinner;
      LottieAnimationView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.update_progress;
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.update_status;
      FadeInOutTextView updateStatus = ViewBindings.findChildViewById(rootView, id);
      if (updateStatus == null) {
        break missingId;
      }

      id = R.id.wait_message;
      TextView waitMessage = ViewBindings.findChildViewById(rootView, id);
      if (waitMessage == null) {
        break missingId;
      }

      return new PreoobeMandatoryUpdateCheckViewBinding((LinearLayout) rootView, progressSpinner,
          updateProgress, updateStatus, waitMessage);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null; for
    // example, R.id.update_status if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
