/*
 * Binds the base_package_carrousel layout: a wrapper, left and right arrow images, a
 * FlatCarrousel, a customize button and a separator view, all looked up under a RelativeLayout
 * root. inflate builds the view tree and delegates to bind. bind checks the six ids in turn and
 * throws on the first one absent, so callers never receive a partly filled binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.util.FlatCarrousel;

import sa.ixsabex.app2.R;

public final class BasePackageCarrouselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout carrouselWrapper;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final FlatCarrousel packageCarrousel;

  @NonNull
  public final Button packageCustomize;

  @NonNull
  public final ImageView rightArrow;

  /**
   * Declared as plain View, so whatever widget type carries the separator id in the layout is
   * accepted without a cast failure.
   */
  @NonNull
  public final View separator;

  private BasePackageCarrouselBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout carrouselWrapper, @NonNull ImageView leftArrow,
      @NonNull FlatCarrousel packageCarrousel, @NonNull Button packageCustomize,
      @NonNull ImageView rightArrow, @NonNull View separator) {
    this.rootView = rootView;
    this.carrouselWrapper = carrouselWrapper;
    this.leftArrow = leftArrow;
    this.packageCarrousel = packageCarrousel;
    this.packageCustomize = packageCustomize;
    this.rightArrow = rightArrow;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here; the view is attached afterwards only
    // on request.
    View root = inflater.inflate(R.layout.base_package_carrousel, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageCarrouselBinding bind(@NonNull View rootView) {
    int id;
    // If left_arrow is absent, carrousel_wrapper has already passed, id is R.id.left_arrow at the
    // break, and the exception message ends in id/left_arrow.
    missingId: {
      id = R.id.carrousel_wrapper;
      RelativeLayout carrouselWrapper = ViewBindings.findChildViewById(rootView, id);
      if (carrouselWrapper == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.package_carrousel;
      FlatCarrousel packageCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (packageCarrousel == null) {
        break missingId;
      }

      id = R.id.package_customize;
      Button packageCustomize = ViewBindings.findChildViewById(rootView, id);
      if (packageCustomize == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast needs the layout's outer element to be a RelativeLayout; otherwise a
      // ClassCastException is thrown instead of the absent-view exception.
      return new BasePackageCarrouselBinding((RelativeLayout) rootView, carrouselWrapper, leftArrow,
          packageCarrousel, packageCustomize, rightArrow, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
