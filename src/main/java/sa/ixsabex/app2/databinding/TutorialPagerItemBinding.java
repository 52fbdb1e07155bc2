/*
 * Binds the tutorial pager item layout, a LinearLayout root with one ImageView exposed as
 * tutorialImg. The inflate overloads inflate the layout and optionally add the root to a parent.
 * They then pass the root to bind, which finds the image by id and throws when it is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class TutorialPagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tutorialImg;

  private TutorialPagerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView tutorialImg) {
    this.rootView = rootView;
    this.tutorialImg = tutorialImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters to the inflated root; attaching is left to addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPagerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required child when it is missing.
    int id;
    missingId: {
      // With one required child there is a single exit: if tutorial_img is missing, id is still
      // R.id.tutorial_img when the error message is built below.
      id = R.id.tutorial_img;
      ImageView tutorialImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, which matches the LinearLayout
      // type that getRoot returns.
      return new TutorialPagerItemBinding((LinearLayout) rootView, tutorialImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
