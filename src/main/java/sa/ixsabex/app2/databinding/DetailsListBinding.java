/*
 * Wraps the details_list layout, whose root TableLayout is exposed both through getRoot and as
 * chargingPolicies. bind does no child lookups: it rejects null and casts.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class DetailsListBinding implements ViewBinding {
  private final TableLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the one cast view for both arguments.
   */
  public final TableLayout chargingPolicies;

  private DetailsListBinding(TableLayout rootView, TableLayout chargingPolicies) {
    this.rootView = rootView;
    this.chargingPolicies = chargingPolicies;
  }

  @Override
  public TableLayout getRoot() {
    return rootView;
  }

  public static DetailsListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsListBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the charging policies table, so no findChildViewById call is needed. A
    // root that is not a TableLayout throws ClassCastException here.
    TableLayout chargingPolicies = (TableLayout) rootView;

    return new DetailsListBinding((TableLayout) rootView, chargingPolicies);
  }
}
