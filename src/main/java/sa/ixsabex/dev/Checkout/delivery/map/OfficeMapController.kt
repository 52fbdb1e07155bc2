/*
 * Drives a delivery-location picker made of a map with a fixed centre marker, a place-search box
 * with autocomplete results, and an address label with a confirm button. Whenever the camera stops
 * moving, its target becomes the selected location and is reverse-geocoded through
 * AddressViewModel. The result then refreshes the label and enables or disables the confirm
 * button. Typing schedules a delayed autocomplete query, and picking a result animates the camera
 * to that place, so the idle listener geocodes it. The host must forward its lifecycle callbacks
 * to the on* methods.
 */
package sa.ixsabex.dev.Checkout.delivery.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import java.util.Locale

import sa.ixsabex.app2.R
import sa.ixsabex.dev.Checkout.delivery.AddressViewModel
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.Language

/**
 * rootView's context must be an AppCompatActivity, because init and extractAddress cast it to get
 * the ViewModel and the LiveData owner; listener handles confirm clicks and can read the chosen
 * Address from the button's tag.
 */
class OfficeMapController(val rootView: ViewGroup, val listener: View.OnClickListener) {
    /**
     * A single session token is created per controller and reused for every autocomplete request
     * it sends.
     */
    private val token: AutocompleteSessionToken
    /**
     * Assigned only inside the getMapAsync callback, so checkLastLocation and place selection need
     * the map to be ready before they run.
     */
    internal lateinit var googleMap: GoogleMap
    val mapView: MapView
    val markerView: ImageView
    val myLocationButton: ImageButton
    val searchEditText: EditText
    val searchResults: RecyclerView
    val tooltip: TextView
    val addressError: TextView
    val addressText: TextView
    val addressButton: Button
    private val placesClient: PlacesClient
    private val handler: Handler
    private val addressViewModel: AddressViewModel

    /**
     * Holds the camera target after each idle event, and is also overwritten by the last known fix
     * and by a selected place; searches use it as their origin.
     */
    internal var selectedLocation: LatLng
    private var locationManager: LocationManager

    private var address: Address? = null
    /**
     * At most one such marker exists; each location-button tap removes the previous one before
     * adding a new one.
     */
    private var myLocationMarker: Marker? = null

    init {
        token = AutocompleteSessionToken.newInstance()
        mapView = rootView.findViewById(R.id.mv_offices)
        markerView = rootView.findViewById(R.id.iv_map_marker)
        myLocationButton = rootView.findViewById(R.id.ib_map_current_location)
        searchEditText = rootView.findViewById(R.id.et_map_search_location)
        searchResults = rootView.findViewById(R.id.rv_map_search_results)
        tooltip = rootView.findViewById(R.id.tv_map_tooltip)
        addressError = rootView.findViewById(R.id.tv_map_address_error)
        addressText = rootView.findViewById(R.id.tv_map_address)
        addressButton = rootView.findViewById(R.id.bt_map_delivery_confirm)
        placesClient = Places.createClient(rootView.context)
        handler = Handler()
        // Scoped to the activity, so this controller shares its AddressViewModel, and the geocoder
        // set below, with anything else in the same activity.
        addressViewModel = ViewModelProviders.of(rootView.context as AppCompatActivity).get(AddressViewModel::class.java)
        // The geocoder's language follows the UI configuration: the first configured locale on API
        // 24 and later, otherwise the single legacy locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && rootView.context.resources.configuration.locales.size() > 0) {
            val locale = rootView.context.resources.configuration.locales
            addressViewModel.geocoder = Geocoder(rootView.context, locale.get(0))
        } else {
            val locale = rootView.context.resources.configuration.locale
            addressViewModel.geocoder = Geocoder(rootView.context, locale)
        }

        // Starting centre, used before any fix or place is chosen and as the origin of the first
        // search.
        selectedLocation = LatLng(24.645977, 46.712401)
        locationManager = rootView.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Stays disabled until checkPermission finds the permission granted or the host calls
        // enableMyLocation.
        myLocationButton.isEnabled = false
        myLocationButton.setOnClickListener {
            checkLastLocation()
        }

        // With no saved state the map restores nothing, so the camera is placed explicitly once
        // the map is ready.
        mapView.onCreate(null)
        mapView.getMapAsync {
            googleMap = it
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 15f))
            // Fires after every gesture or animation, including those started by checkLastLocation
            // and place selection, so geocoding runs once per completed move.
            googleMap.setOnCameraIdleListener {
                selectedLocation = googleMap.cameraPosition.target
                extractAddress()
            }
            // Any movement resets both icons to their default versions; only a completed
            // my-location animation switches them to the "my" versions.
            googleMap.setOnCameraMoveStartedListener {
                tooltip.visibility = View.GONE
                myLocationButton.setImageResource(R.drawable.icon_location_disabled)
                markerView.setImageResource(R.drawable.icon_map_marker)
            }
        }

        searchResults.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
        searchEditText.addTextChangedListener(object : TextWatcher {
            // Each edit cancels the pending search and reschedules it 300 ms later, so quickly
            // typing four letters sends one request with the whole word.
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(placeSearchRunnable)
                handler.postDelayed(placeSearchRunnable, 300)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tooltip.visibility = View.GONE
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Text alignment follows the app's language setting rather than the device layout
        // direction.
        if (Cart.shared.language == Language.Arabic) {
            searchEditText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            searchEditText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        // Geocodes the default centre straight away, before the map is ready, so the label and
        // button get an initial state.
        extractAddress()
        addressButton.setOnClickListener(listener)
        // If the permission is already granted, the location button is enabled at once; otherwise
        // a request is raised with LOCATION_PERMISSION_REQUEST_CODE.
        checkPermission()
    }

    /**
     * MapView needs these host lifecycle events forwarded in order to render and release its
     * resources.
     */
    fun onResume() {
        mapView.onResume()
    }
    fun onStart() {
        mapView.onStart()
    }
    fun onStop() {
        mapView.onStop()
    }
    fun onPause() {
        mapView.onPause()
    }
    fun onDestroy() {
        mapView.onDestroy()
    }

    fun enableMyLocation() {
        myLocationButton.isEnabled = true
    }

    /**
     * Does nothing without fine-location permission. If no enabled provider or cached fix exists,
     * it keeps the current selectedLocation and still recentres on it.
     */
    private fun checkLastLocation() {
        val permission = ContextCompat.checkSelfPermission(rootView.context, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            val criteria = Criteria()
            val provider: String? = locationManager.getBestProvider(criteria, true)
            val location = provider?.let { locationManager.getLastKnownLocation(it) }
            if (location != null) {
                selectedLocation = LatLng(location.latitude, location.longitude)
            }

            // The icons change only when the animation finishes; a cancelled animation leaves the
            // defaults set by the move-started listener.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 15f), object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    myLocationButton.setImageResource(R.drawable.icon_location_enabled)
                    markerView.setImageResource(R.drawable.icon_map_marker_my)
                }

                override fun onCancel() {}
            })
            // The marker marks the fix itself, independent of where the camera later settles.
            myLocationMarker?.remove()
            myLocationMarker = googleMap.addMarker(MarkerOptions()
                .position(selectedLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_my_green)))
            // Geocodes immediately; the idle listener geocodes again once the animation ends.
            extractAddress()
        }
    }

    /**
     * Each call observes a fresh LiveData from the view model with the activity as owner. A null
     * or empty result leaves the previous label, tag and button state unchanged.
     */
    fun extractAddress() {
        val addresses = addressViewModel.extractAddress(selectedLocation)
        addresses.observe(rootView.context as AppCompatActivity, Observer {
            if (it == null) return@Observer

            val address = it.firstOrNull() ?: return@Observer
            this.address = address
            // The confirm listener can read the chosen Address from the clicked view's tag.
            addressButton.tag = address
            // Joins the available fields in a fixed order, skipping nulls. For example, locality
            // "A" and postal code "123" alone give "A, 123".
            val buffer = StringBuilder()
            address.locality?.let {
                buffer.append(it).append(", ")
            }

            address.thoroughfare?.let {
                buffer.append(it).append(", ")
            }

            address.subLocality?.let {
                buffer.append(it).append(", ")
            }

            address.adminArea?.let {
                buffer.append(it).append(", ")
            }

            address.postalCode?.let {
                buffer.append(it).append(", ")
            }

            // Drops the trailing separator; if no field was present, the label is set to an empty
            // string.
            if (buffer.endsWith(", ")) {
                buffer.setLength(buffer.length - 2)
            }


            // Confirmation is allowed only for country code "sa" in any case. Locale.ENGLISH keeps
            // lowercasing independent of the device locale, and a null code shows the error.
            if (address.countryCode?.lowercase(Locale.ENGLISH) == "sa") {
                addressError.visibility = View.GONE
                addressButton.setBackgroundResource(R.color.colorPrimary)
                addressButton.isEnabled = true
            } else {
                addressError.visibility = View.VISIBLE
                addressButton.setBackgroundResource(R.color.disabled_color)
                addressButton.isEnabled = false
            }
            addressText.text = buffer.toString()
        })
    }

    private fun checkPermission() {
        val permission = ContextCompat.checkSelfPermission(rootView.context, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation()
        } else {
            PermissionUtils.requestPermission(rootView.context as AppCompatActivity, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true)
        }
    }

    companion object {
        /**
         * The activity's permission-result handling must match this code.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 1
    }

    /**
     * Both INVISIBLE and GONE count as hidden.
     */
    fun isHidden(): Boolean {
        return rootView.visibility != View.VISIBLE
    }

    /**
     * Runs on the handler's thread after the debounce delay. Results are biased toward
     * selectedLocation and limited to establishments in "SA".
     */
    private val placeSearchRunnable = Runnable {
        val builder = FindAutocompletePredictionsRequest.builder()
            .setOrigin(selectedLocation)
            .setCountries("SA")
            .setTypesFilter(listOf(PlaceTypes.ESTABLISHMENT))
            .setSessionToken(token)
        // The trimmed text is sent even when it is blank.
        val request = builder
            .setQuery(searchEditText.text.trim().toString())
            .build()

        val task = placesClient.findAutocompletePredictions(request)
        task.addOnSuccessListener {
            for (prediction in it.autocompletePredictions) {
                Log.i("TAG", prediction.placeId)
                Log.i("TAG", prediction.getPrimaryText(null).toString())
            }

            // The adapter is replaced on each success; its rows must carry their
            // AutocompletePrediction as the view tag for placeSelecedListener to work.
            searchResults.adapter = PlacesAdapter(it.autocompletePredictions, placeSelecedListener)
            searchResults.visibility = View.VISIBLE
        }.addOnFailureListener {
            if (it is ApiException) {
                Log.e("TAG", "Place not found: " + it.statusCode)
            }
            // Any failure hides the list, but only an ApiException is logged.
            searchResults.visibility = View.GONE
        }
    }

    /**
     * If the clicked view's tag is not an AutocompletePrediction, nothing is fetched, but the
     * keyboard and list are still dismissed.
     */
    internal val placeSelecedListener = View.OnClickListener {
        val prediction = it.tag as? AutocompletePrediction
        if (prediction != null) {
            // Specify the fields to return.
            val placeFields = listOf(Place.Field.LOCATION, Place.Field.ADDRESS_COMPONENTS)

            // Construct a request object, passing the place ID and fields array.
            val request = FetchPlaceRequest.newInstance(prediction.placeId, placeFields)

            placesClient.fetchPlace(request).addOnSuccessListener {
                val place = it.place
                // The camera moves only when a location came back; the idle listener then confirms
                // selectedLocation and geocodes it.
                if (place.location != null) {
                    selectedLocation = place.location!!
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 15f))
                }

                Log.i("TAG", "Place found: " + place.displayName)
            }.addOnFailureListener { exception ->
                if (exception is ApiException) {
                    Log.e("TAG", "Place not found: " + exception.message)
                    val statusCode = exception.statusCode
                    TODO("Handle error with given status code")
                }
            }
        }

        // Dismissal runs at once, without waiting for the fetch to finish.
        val v = (rootView.context as? Activity)?.currentFocus
        if (v != null) {
            val inputMethodManager = (rootView.context as? Activity)?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
        }
        searchEditText.clearFocus()
        searchResults.visibility = View.GONE
    }

    /**
     * Hides the label and the confirm button to make room; keyboardHidden restores both, and
     * callers decide when each is invoked.
     */
    fun keyboardShown() {
        addressText.visibility = View.GONE
        addressButton.visibility = View.GONE
    }

    fun keyboardHidden() {
        addressText.visibility = View.VISIBLE
        addressButton.visibility = View.VISIBLE
    }
}
