/*
 * Binds the oobe_tutorial_activity layout under a LinearLayout root: a LinearLayout bar, an
 * ImageButton, a plain View separator and a Button. bind looks them up by ID in that order and
 * builds the holder only when all four exist; otherwise it throws, naming the first absent ID. The
 * button_bar and next_button IDs match those used by OobeBinding, but each lookup searches only
 * under the root passed in.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class OobeTutorialActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final ImageButton languageSelectionButton;

  /**
   * Typed only as View, so any view class with this ID satisfies bind, and no narrowing cast can
   * fail for it.
   */
  @NonNull
  public final View languageSelectionButtonSeparator;

  @NonNull
  public final Button nextButton;

  private OobeTutorialActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull ImageButton languageSelectionButton,
      @NonNull View languageSelectionButtonSeparator, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.languageSelectionButton = languageSelectionButton;
    this.languageSelectionButtonSeparator = languageSelectionButtonSeparator;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OobeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OobeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while attachment stays false here. Adding
    // happens in the next step and then requires a non-null parent.
    View root = inflater.inflate(R.layout.oobe_tutorial_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OobeTutorialActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break carries the missing ID out. For example, if the
    // language selection button is missing, the separator and the next button are skipped and the
    // message names language_selection_button.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.language_selection_button;
      ImageButton languageSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectionButton == null) {
        break missingId;
      }

      id = R.id.language_selection_button_separator;
      View languageSelectionButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectionButtonSeparator == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new OobeTutorialActivityBinding((LinearLayout) rootView, buttonBar,
          languageSelectionButton, languageSelectionButtonSeparator, nextButton);
    }
    // The ID is turned into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
