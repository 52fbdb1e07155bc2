/*
 * Inflates the base_package_summary_item layout and holds typed references to eight children of
 * its LinearLayout root. The children form old and new pairs of name, price and ProgressBar, plus
 * a subtext line and a type icon. bind resolves them one at a time and throws, naming the first
 * absent ID, before any binding exists, so a returned binding always has all eight views. The
 * inflate overloads only create the view tree, optionally attach it, and delegate to bind.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BasePackageSummaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newName;

  @NonNull
  public final TextView newPrice;

  @NonNull
  public final ProgressBar newProgress;

  @NonNull
  public final TextView oldName;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final ProgressBar oldProgress;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final ImageView typeIcon;

  /**
   * Reached only from bind once every lookup has returned a view; arguments are stored as given,
   * so each field refers to a view inside rootView.
   */
  private BasePackageSummaryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView newName,
      @NonNull TextView newPrice, @NonNull ProgressBar newProgress, @NonNull TextView oldName,
      @NonNull TextView oldPrice, @NonNull ProgressBar oldProgress, @NonNull TextView subtext,
      @NonNull ImageView typeIcon) {
    this.rootView = rootView;
    this.newName = newName;
    this.newPrice = newPrice;
    this.newProgress = newProgress;
    this.oldName = oldName;
    this.oldPrice = oldPrice;
    this.oldProgress = oldProgress;
    this.subtext = subtext;
    this.typeIcon = typeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the item's root, which bind casts to
    // LinearLayout; asking it to attach would return the parent instead.
    View root = inflater.inflate(R.layout.base_package_summary_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageSummaryItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.new_name;
      TextView newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.new_price;
      TextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.new_progress;
      // Declared as ProgressBar, so the view found under this ID must be a ProgressBar or the
      // assignment fails with ClassCastException.
      ProgressBar newProgress = ViewBindings.findChildViewById(rootView, id);
      if (newProgress == null) {
        break missingId;
      }

      id = R.id.old_name;
      TextView oldName = ViewBindings.findChildViewById(rootView, id);
      if (oldName == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.old_progress;
      ProgressBar oldProgress = ViewBindings.findChildViewById(rootView, id);
      if (oldProgress == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // Also throws ClassCastException when the root is not a LinearLayout.
      return new BasePackageSummaryItemBinding((LinearLayout) rootView, newName, newPrice,
          newProgress, oldName, oldPrice, oldProgress, subtext, typeIcon);
    }
    // id keeps the value of the lookup that broke out, so the message points at exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
