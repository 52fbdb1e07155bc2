/*
 * Reverse-geocodes a map coordinate into at most one Address, returning a new LiveData on each
 * call that runs the lookup on the IO dispatcher.
 */
package sa.ixsabex.dev.Checkout.delivery

import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers

class AddressViewModel: ViewModel() {
    /**
     * Must be assigned before a LiveData from extractAddress becomes active; otherwise the access
     * fails inside the try and nothing is emitted.
     */
    lateinit var geocoder: Geocoder
    fun extractAddress(location: LatLng) =
        liveData<List<Address>>(Dispatchers.IO) {
            try {
                geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                ).let {
                    emit(it)
                }
            } catch (exception: Exception) {}
        }
}
