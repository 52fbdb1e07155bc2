/*
 * Loads cities on the IO dispatcher and exposes them as LiveData; each loadCities call makes a
 * fresh LiveData that fetches once it is observed.
 */
package sa.ixsabex.dev.Checkout.delivery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import sa.ixsabex.dev.Checkout.models.CitiesResponse
import sa.ixsabex.dev.Checkout.repository.ApiService

class CitiesViewModel : ViewModel() {

    private val repository = ApiService()

    fun loadCities() : LiveData<CitiesResponse> = liveData(Dispatchers.IO) {
        emit(repository.cities())
    }

}
