/*
 * Binds the office map layout: a LinearLayout root holding a map view, a search field with its
 * result list, a current-location button, a marker image, a confirm button and three text views.
 * The inflate overloads inflate layout_office_map and pass the tree to bind. bind looks up all
 * nine children in a fixed order and either returns a fully set instance or throws naming the
 * first missing id. The binding only stores references; it sets up no listeners, adapters or map
 * state.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import sa.ixsabex.app2.R;

public final class LayoutOfficeMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btMapDeliveryConfirm;

  @NonNull
  public final AppCompatEditText etMapSearchLocation;

  @NonNull
  public final AppCompatImageButton ibMapCurrentLocation;

  @NonNull
  public final AppCompatImageView ivMapMarker;

  /**
   * The binding does not forward any lifecycle calls to this MapView. Its owner has to drive the
   * map's lifecycle methods for the map to load and release its resources.
   */
  @NonNull
  public final MapView mvOffices;

  /**
   * Stored as found. bind sets no adapter or layout manager on this list.
   */
  @NonNull
  public final RecyclerView rvMapSearchResults;

  @NonNull
  public final AppCompatTextView tvMapAddress;

  @NonNull
  public final AppCompatTextView tvMapAddressError;

  @NonNull
  public final AppCompatTextView tvMapTooltip;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private LayoutOfficeMapBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btMapDeliveryConfirm,
      @NonNull AppCompatEditText etMapSearchLocation,
      @NonNull AppCompatImageButton ibMapCurrentLocation, @NonNull AppCompatImageView ivMapMarker,
      @NonNull MapView mvOffices, @NonNull RecyclerView rvMapSearchResults,
      @NonNull AppCompatTextView tvMapAddress, @NonNull AppCompatTextView tvMapAddressError,
      @NonNull AppCompatTextView tvMapTooltip) {
    this.rootView = rootView;
    this.btMapDeliveryConfirm = btMapDeliveryConfirm;
    this.etMapSearchLocation = etMapSearchLocation;
    this.ibMapCurrentLocation = ibMapCurrentLocation;
    this.ivMapMarker = ivMapMarker;
    this.mvOffices = mvOffices;
    this.rvMapSearchResults = rvMapSearchResults;
    this.tvMapAddress = tvMapAddress;
    this.tvMapAddressError = tvMapAddressError;
    this.tvMapTooltip = tvMapTooltip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfficeMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfficeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is left to the explicit addView.
    // Passing true for attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_office_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through the root's descendants. A view with the right id but the wrong class
   * throws ClassCastException on assignment, instead of leaving the block like a missing view
   * does.
   */
  @NonNull
  public static LayoutOfficeMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Order of lookups decides which id is reported: if both et_map_search_location and
      // tv_map_tooltip are absent, the message names et_map_search_location.
      id = R.id.bt_map_delivery_confirm;
      AppCompatButton btMapDeliveryConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btMapDeliveryConfirm == null) {
        break missingId;
      }

      id = R.id.et_map_search_location;
      AppCompatEditText etMapSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (etMapSearchLocation == null) {
        break missingId;
      }

      id = R.id.ib_map_current_location;
      AppCompatImageButton ibMapCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibMapCurrentLocation == null) {
        break missingId;
      }

      id = R.id.iv_map_marker;
      AppCompatImageView ivMapMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMapMarker == null) {
        break missingId;
      }

      id = R.id.mv_offices;
      // The MapView is looked up like any other child; bind does not check whether the map is
      // ready or initialized.
      MapView mvOffices = ViewBindings.findChildViewById(rootView, id);
      if (mvOffices == null) {
        break missingId;
      }

      id = R.id.rv_map_search_results;
      RecyclerView rvMapSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvMapSearchResults == null) {
        break missingId;
      }

      id = R.id.tv_map_address;
      AppCompatTextView tvMapAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMapAddress == null) {
        break missingId;
      }

      id = R.id.tv_map_address_error;
      AppCompatTextView tvMapAddressError = ViewBindings.findChildViewById(rootView, id);
      if (tvMapAddressError == null) {
        break missingId;
      }

      id = R.id.tv_map_tooltip;
      AppCompatTextView tvMapTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTooltip == null) {
        break missingId;
      }

      // Reached only after all nine children were found. The root must also be a LinearLayout, or
      // the cast throws ClassCastException.
      return new LayoutOfficeMapBinding((LinearLayout) rootView, btMapDeliveryConfirm,
          etMapSearchLocation, ibMapCurrentLocation, ivMapMarker, mvOffices, rvMapSearchResults,
          tvMapAddress, tvMapAddressError, tvMapTooltip);
    }
    // getResourceName gives the id's full package:type/name form, so the exception message points
    // to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
