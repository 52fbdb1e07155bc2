/*
 * Binds the premium_services_adapter layout. inflate builds the view tree and passes its root to
 * bind, which finds the single premium_services_balance TextView beneath it and wraps both in a
 * binding, throwing if that view is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * A view binding class for the premium_services_adapter layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PremiumServicesAdapterBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast, so the layout root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView premiumServicesBalance;

  private PremiumServicesAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView premiumServicesBalance) {
    this.rootView = rootView;
    this.premiumServicesBalance = premiumServicesBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumServicesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumServicesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; the next step does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.premium_services_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumServicesAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.premium_services_balance;
      TextView premiumServicesBalance = ViewBindings.findChildViewById(rootView, id);
      if (premiumServicesBalance == null) {
        break missingId;
      }

      return new PremiumServicesAdapterBinding((RelativeLayout) rootView, premiumServicesBalance);
    }
    // Reached only when the lookup returned null. The id is turned into its resource name so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
