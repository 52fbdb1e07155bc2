/*
 * Binds the category_restriction_multiple_restriction_activity layout, exposing its apply button,
 * button bar, list and three link-capable text views as typed fields. inflate builds the tree and
 * delegates to bind. bind looks up six ids in a fixed order and calls the private constructor only
 * when all of them resolve. The first id that is not found ends binding with a
 * NullPointerException that names it, so the fields are never null on a constructed instance.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class CategoryRestrictionMultipleRestrictionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final DeepLinkTextView description;

  @NonNull
  public final DeepLinkTextView descriptionLabel;

  @NonNull
  public final ListView list;

  @NonNull
  public final DeepLinkTextView restrictionText;

  private CategoryRestrictionMultipleRestrictionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout buttonBar,
      @NonNull DeepLinkTextView description, @NonNull DeepLinkTextView descriptionLabel,
      @NonNull ListView list, @NonNull DeepLinkTextView restrictionText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttonBar = buttonBar;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.list = list;
    this.restrictionText = restrictionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryRestrictionMultipleRestrictionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryRestrictionMultipleRestrictionActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params and attachment happens
    // through addView. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.category_restriction_multiple_restriction_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryRestrictionMultipleRestrictionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break reports the exact view that failed. For
    // example, if description and list are both missing, the message names description, because it
    // is looked up first.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.description;
      DeepLinkTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_label;
      DeepLinkTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.list;
      // The id resolves through the app's own R class, and the view it finds is typed as ListView.
      // A view of another class under this id would throw ClassCastException.
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.restriction_text;
      DeepLinkTextView restrictionText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionText == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all six lookups succeed.
      return new CategoryRestrictionMultipleRestrictionActivityBinding((LinearLayout) rootView,
          applyButton, buttonBar, description, descriptionLabel, list, restrictionText);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
