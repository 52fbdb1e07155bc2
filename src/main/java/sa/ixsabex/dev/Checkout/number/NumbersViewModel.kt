/*
 * Wraps four network calls in LiveData that run on the IO dispatcher once observed. Each call
 * emits its response once, or null when the request throws, so observers must treat null as
 * failure. Every call to these methods builds a new LiveData and sends a new request.
 */
package sa.ixsabex.dev.Checkout.number

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import sa.ixsabex.dev.Checkout.models.Msisdn
import sa.ixsabex.dev.Checkout.models.NumbersResponse
import sa.ixsabex.dev.Checkout.models.OtpResponse
import sa.ixsabex.dev.Checkout.repository.ApiService
import java.util.ArrayList

class NumbersViewModel : ViewModel() {
    /**
     * Each view model builds its own ApiService instance.
     */
    private val repository = ApiService()


    fun loadNumbers(): LiveData<NumbersResponse?> = liveData(Dispatchers.IO) {
        try {
            val response = repository.loadNumbers()
            emit(response)
        } catch (ex: Exception) {
            emit(null)
        }
    }

    fun cancelNumbers( numbers: ArrayList<Msisdn>): LiveData<Any?> = liveData(Dispatchers.IO) {
        try {
            val response = repository.cancelNumbers(numbers)
            emit(response)
        } catch (ex: Exception) {
            emit(null)
        }
    }

    fun sendOtp( number: String): LiveData<OtpResponse?> = liveData(Dispatchers.IO) {
        try {
            val response = repository.sendOtp(number)
            emit(response)
        } catch (ex: Exception) {
            emit(null)
        }
    }

    /**
     * The arguments are passed to the repository in the same order: otp, token, phone.
     */
    fun verifyOtp( otp: String,  token: String,  phone: String): LiveData<OtpResponse?> = liveData(Dispatchers.IO) {
        try {
            val response = repository.verifyOtp(otp, token, phone)
            emit(response)
        } catch (ex: Exception) {
            emit(null)
        }
    }
}
