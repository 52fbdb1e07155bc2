/*
 * Binds a layout whose LinearLayout root holds a RelativeLayout and three text views. inflate
 * builds the tree and delegates to bind. bind looks the four children up by id in order and
 * returns a binding only when all are present. The first missing one ends bind with a
 * NullPointerException that names it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LanguageSelectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout languageListItem;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final TextView languageTextViewLabel;

  @NonNull
  public final TextView languageTextViewSubText;

  private LanguageSelectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout languageListItem, @NonNull TextView languageTextView,
      @NonNull TextView languageTextViewLabel, @NonNull TextView languageTextViewSubText) {
    this.rootView = rootView;
    this.languageListItem = languageListItem;
    this.languageTextView = languageTextView;
    this.languageTextViewLabel = languageTextViewLabel;
    this.languageTextViewSubText = languageTextViewSubText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation and only on request, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.language_selection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectionViewBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup; the break paths rely on it to report which view was
    // absent.
    int id;
    missingId: {
      id = R.id.languageListItem;
      RelativeLayout languageListItem = ViewBindings.findChildViewById(rootView, id);
      if (languageListItem == null) {
        break missingId;
      }

      id = R.id.languageTextView;
      TextView languageTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.languageTextViewLabel;
      TextView languageTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageTextViewLabel == null) {
        break missingId;
      }

      id = R.id.languageTextViewSubText;
      TextView languageTextViewSubText = ViewBindings.findChildViewById(rootView, id);
      if (languageTextViewSubText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new LanguageSelectionViewBinding((LinearLayout) rootView, languageListItem,
          languageTextView, languageTextViewLabel, languageTextViewSubText);
    }
    // This one error path serves every missing view; a missing languageTextViewLabel, for
    // instance, gives a message ending in id/languageTextViewLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
