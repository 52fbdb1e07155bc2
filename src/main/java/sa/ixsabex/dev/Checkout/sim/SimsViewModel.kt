package sa.ixsabex.dev.Checkout.sim

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.Language
import sa.ixsabex.dev.Checkout.models.SimsResponse
import sa.ixsabex.dev.Checkout.repository.ApiService

/**
 * Loads the SIM catalogue for the fragment once per view model.
 */
class SimsViewModel : ViewModel() {

    val repository: ApiService = ApiService()

    // Emits null when loading fails
    val loadSims: LiveData<SimsResponse?> = liveData<SimsResponse?>(Dispatchers.IO) {
        // The language is read when loading starts. Arabic maps to "ar" and every other language
        // to "en".
        val language = Cart.shared.language
        try {
            val lang = if (language == Language.Arabic) "ar" else "en"
            val sims = repository.loadSims(lang)
            emit(sims)
        } catch (exception: Exception) {
            // Any exception ends up as a null value, which SimsFragment treats as an unauthorized
            // session.
            emit(null)
        }
    }
}
