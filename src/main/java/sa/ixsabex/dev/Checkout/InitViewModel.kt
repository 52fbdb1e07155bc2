/*
 * Exposes the result of one init request as LiveData, fetched on the IO dispatcher once the
 * LiveData first becomes active.
 */
package sa.ixsabex.dev.Checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import sa.ixsabex.dev.Checkout.models.InitResponse
import sa.ixsabex.dev.Checkout.repository.ApiService

class InitViewModel: ViewModel() {
    val repository = ApiService()
    val init: LiveData<InitResponse?> = liveData(Dispatchers.IO) {
        try {
            repository.init().let {
                emit(it)
            }
        } catch (exception: Exception) {
            // Any failure is emitted as null, so observers treat null as an error.
            emit(null)
        }
    }
}
