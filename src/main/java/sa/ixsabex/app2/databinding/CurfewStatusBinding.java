/*
 * Binds the curfew_status layout, whose RelativeLayout root holds a title, a subtitle, a container
 * and five icons, and keeps a final reference to each. The inflate overloads create the view and
 * call bind. bind searches for the eight ids in declaration order. It then either calls the
 * private constructor or throws NullPointerException naming the first id not found. Nothing is
 * looked up again after construction; callers work through the public fields.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout curfewAbility;

  @NonNull
  public final TextView curfewSubtitle;

  @NonNull
  public final TextView curfewTitle;

  @NonNull
  public final ImageView iconApp;

  @NonNull
  public final ImageView iconItson;

  @NonNull
  public final ImageView iconNointernet;

  @NonNull
  public final ImageView iconNomessaging;

  @NonNull
  public final ImageView iconNovoice;

  /**
   * Takes only views that bind has already found, so no field is null after construction.
   */
  private CurfewStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout curfewAbility, @NonNull TextView curfewSubtitle,
      @NonNull TextView curfewTitle, @NonNull ImageView iconApp, @NonNull ImageView iconItson,
      @NonNull ImageView iconNointernet, @NonNull ImageView iconNomessaging,
      @NonNull ImageView iconNovoice) {
    this.rootView = rootView;
    this.curfewAbility = curfewAbility;
    this.curfewSubtitle = curfewSubtitle;
    this.curfewTitle = curfewTitle;
    this.iconApp = iconApp;
    this.iconItson = iconItson;
    this.iconNointernet = iconNointernet;
    this.iconNomessaging = iconNomessaging;
    this.iconNovoice = iconNovoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * One-argument form: with no parent, the root is neither attached nor given a container's layout
   * params.
   */
  @NonNull
  public static CurfewStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent; attaching is done
    // separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.curfew_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from curfew_ability to icon_novoice, and each sets id first, so the first failure
   * decides the name reported; a layout lacking both icon_itson and icon_novoice reports
   * icon_itson.
   */
  @NonNull
  public static CurfewStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.curfew_ability;
      LinearLayout curfewAbility = ViewBindings.findChildViewById(rootView, id);
      if (curfewAbility == null) {
        break missingId;
      }

      id = R.id.curfew_subtitle;
      TextView curfewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (curfewSubtitle == null) {
        break missingId;
      }

      id = R.id.curfew_title;
      TextView curfewTitle = ViewBindings.findChildViewById(rootView, id);
      if (curfewTitle == null) {
        break missingId;
      }

      id = R.id.icon_app;
      ImageView iconApp = ViewBindings.findChildViewById(rootView, id);
      if (iconApp == null) {
        break missingId;
      }

      id = R.id.icon_itson;
      ImageView iconItson = ViewBindings.findChildViewById(rootView, id);
      if (iconItson == null) {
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

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // wrong root type would show up as ClassCastException.
      return new CurfewStatusBinding((RelativeLayout) rootView, curfewAbility, curfewSubtitle,
          curfewTitle, iconApp, iconItson, iconNointernet, iconNomessaging, iconNovoice);
    }
    // Turns the numeric id into its resource name so the exception names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
