/*
 * Binds the curfew_simple_item layout, a LinearLayout root holding a name text and a details
 * container, and exposes both plus the root through final fields. inflate creates the view and
 * hands it to bind. bind checks curfew_name and then details_container, and either builds the
 * instance or throws with the first id it did not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewSimpleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout curfewItemContainer;

  @NonNull
  public final TextView curfewName;

  @NonNull
  public final LinearLayout detailsContainer;

  private CurfewSimpleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout curfewItemContainer, @NonNull TextView curfewName,
      @NonNull LinearLayout detailsContainer) {
    this.rootView = rootView;
    this.curfewItemContainer = curfewItemContainer;
    this.curfewName = curfewName;
    this.detailsContainer = detailsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root so bind can cast it; parent is used
    // only for layout params here and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.curfew_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewSimpleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root by cast, not by lookup, so it is the same object as rootView; a root
      // that is not a LinearLayout fails here with ClassCastException.
      LinearLayout curfewItemContainer = (LinearLayout) rootView;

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

      return new CurfewSimpleItemBinding((LinearLayout) rootView, curfewItemContainer, curfewName,
          detailsContainer);
    }
    // Example: a root that holds curfew_name but no details_container leaves id at
    // R.id.details_container, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
