/*
 * Inflates the curfew_item layout, or wraps a copy already inflated, and keeps a typed reference
 * to each of its named views so callers can fill in text, icons and the toggle without searching
 * the tree again. Both inflate overloads end in bind. bind looks up every required id under the
 * root in a fixed order. It then either builds the instance through the private constructor or
 * throws, naming the first id it could not find. The root must be a RelativeLayout, because bind
 * casts it for both rootView and curfewItemContainer. Every field is final and set only in the
 * constructor, so a built instance never changes which views it points to.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout curfewAbility;

  @NonNull
  public final TextView curfewDayofweek;

  @NonNull
  public final TextView curfewEdit;

  @NonNull
  public final ToggleButton curfewEnable;

  @NonNull
  public final TextView curfewHours;

  /**
   * Holds the same object as rootView: bind takes it from the root by cast rather than by id
   * lookup, so this reference can never be the missing view.
   */
  @NonNull
  public final RelativeLayout curfewItemContainer;

  @NonNull
  public final TextView curfewName;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ImageView iconApp;

  @NonNull
  public final ImageView iconNointernet;

  @NonNull
  public final ImageView iconNomessaging;

  @NonNull
  public final ImageView iconNovoice;

  /**
   * Unlike curfewItemContainer, bind finds this one by an id search beneath the root, so it is a
   * view inside the root rather than the root itself.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView separator;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private CurfewItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout curfewAbility,
      @NonNull TextView curfewDayofweek, @NonNull TextView curfewEdit,
      @NonNull ToggleButton curfewEnable, @NonNull TextView curfewHours,
      @NonNull RelativeLayout curfewItemContainer, @NonNull TextView curfewName,
      @NonNull LinearLayout detailsContainer, @NonNull ImageView iconApp,
      @NonNull ImageView iconNointernet, @NonNull ImageView iconNomessaging,
      @NonNull ImageView iconNovoice, @NonNull RelativeLayout itemLayout,
      @NonNull ImageView separator) {
    this.rootView = rootView;
    this.curfewAbility = curfewAbility;
    this.curfewDayofweek = curfewDayofweek;
    this.curfewEdit = curfewEdit;
    this.curfewEnable = curfewEnable;
    this.curfewHours = curfewHours;
    this.curfewItemContainer = curfewItemContainer;
    this.curfewName = curfewName;
    this.detailsContainer = detailsContainer;
    this.iconApp = iconApp;
    this.iconNointernet = iconNointernet;
    this.iconNomessaging = iconNomessaging;
    this.iconNovoice = iconNovoice;
    this.itemLayout = itemLayout;
    this.separator = separator;
  }

  /**
   * Returns the very view bind received; after the one-argument inflate it has no parent until the
   * caller adds it somewhere.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot() itself.
   */
  @NonNull
  public static CurfewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so LayoutInflater returns the layout's own root instead of
    // parent, which bind needs for its casts; parent still supplies layout params. Attaching is
    // then done by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.curfew_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen required ids in a fixed order, and the first failed lookup ends the
   * search; if both curfew_edit and separator are absent, only curfew_edit is reported.
   */
  @NonNull
  public static CurfewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.curfew_ability;
      LinearLayout curfewAbility = ViewBindings.findChildViewById(rootView, id);
      if (curfewAbility == null) {
        break missingId;
      }

      id = R.id.curfew_dayofweek;
      TextView curfewDayofweek = ViewBindings.findChildViewById(rootView, id);
      if (curfewDayofweek == null) {
        break missingId;
      }

      id = R.id.curfew_edit;
      TextView curfewEdit = ViewBindings.findChildViewById(rootView, id);
      if (curfewEdit == null) {
        break missingId;
      }

      id = R.id.curfew_enable;
      ToggleButton curfewEnable = ViewBindings.findChildViewById(rootView, id);
      if (curfewEnable == null) {
        break missingId;
      }

      id = R.id.curfew_hours;
      TextView curfewHours = ViewBindings.findChildViewById(rootView, id);
      if (curfewHours == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup can fail here; if the root is not a
      // RelativeLayout, this cast throws ClassCastException instead of the missing-view error.
      RelativeLayout curfewItemContainer = (RelativeLayout) rootView;

      id = R.id.curfew_name;
      TextView curfewName = ViewBindings.findChildViewById(rootView, id);
      if (curfewName == null) {
        break missingId;
      }

      id = R.id.details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.icon_app;
      ImageView iconApp = ViewBindings.findChildViewById(rootView, id);
      if (iconApp == null) {
        break missingId;
      }

      id = R.id.icon_nointernet;
      ImageView iconNointernet = ViewBindings.findChildViewById(rootView, id);
      if (iconNointernet == null) {
        break missingId;
      }

      id = R.id.icon_nomessaging;
      ImageView iconNomessaging = ViewBindings.findChildViewById(rootView, id);
      if (iconNomessaging == null) {
        break missingId;
      }

      id = R.id.icon_novoice;
      ImageView iconNovoice = ViewBindings.findChildViewById(rootView, id);
      if (iconNovoice == null) {
        break missingId;
      }

      id = R.id.item_layout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new CurfewItemBinding((RelativeLayout) rootView, curfewAbility, curfewDayofweek,
          curfewEdit, curfewEnable, curfewHours, curfewItemContainer, curfewName, detailsContainer,
          iconApp, iconNointernet, iconNomessaging, iconNovoice, itemLayout, separator);
    }
    // id still holds the value set just before the failed lookup, so the resource name, in
    // package:type/entry form, identifies exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
