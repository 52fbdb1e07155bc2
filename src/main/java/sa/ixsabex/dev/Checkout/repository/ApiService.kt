/*
 * Builds one Retrofit client on an OkHttp stack with an authorization interceptor and 45-second
 * limits, then exposes suspend wrappers that forward to the DataRepository endpoints. Several
 * wrappers fill request bodies with fixed values, so callers pass only what varies: a language, an
 * order number, a list of numbers or OTP details. Each call suspends until the response body is
 * converted. HTTP errors and network errors reach the caller as exceptions from the Retrofit call.
 */
package sa.ixsabex.dev.Checkout.repository

import com.brametor.android.core.op.ContextSingleton
import com.brametor.android.core.util.ConfigHelperBase
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import sa.ixsabex.dev.Checkout.AuthorizationInterceptor
import sa.ixsabex.dev.Checkout.models.CancelNumbersRequest
import sa.ixsabex.dev.Checkout.models.CitiesResponse
import sa.ixsabex.dev.Checkout.models.CreateOrderRequest
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse
import sa.ixsabex.dev.Checkout.models.InitResponse
import sa.ixsabex.dev.Checkout.models.Msisdn
import sa.ixsabex.dev.Checkout.models.NumbersRequest
import sa.ixsabex.dev.Checkout.models.NumbersResponse
import sa.ixsabex.dev.Checkout.models.OrderRequest
import sa.ixsabex.dev.Checkout.models.OtpRequest
import sa.ixsabex.dev.Checkout.models.OtpResponse
import sa.ixsabex.dev.Checkout.models.SimsRequest
import sa.ixsabex.dev.Checkout.models.SimsResponse
import sa.ixsabex.dev.Checkout.models.VerifyOtpRequest
import java.util.concurrent.TimeUnit

/**
 * Each instance builds its own OkHttp client and Retrofit proxy, so creating several instances
 * creates several independent connection pools.
 */
class ApiService {

    /**
     * Every request made through dataRepository passes through this interceptor before it reaches
     * the network.
     */
    private val authorizationHeaderInterceptor : AuthorizationInterceptor = AuthorizationInterceptor()
    private val dataRepository: DataRepository

    init {
        // callTimeout bounds the whole call, redirects included, so a request fails after 45
        // seconds even when each connect, read or write phase stays inside its own limit.
        val client = OkHttpClient.Builder()
            .addInterceptor(authorizationHeaderInterceptor)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .callTimeout(45, TimeUnit.SECONDS)
            .build()

        // The base URL ends in a slash so relative paths such as "init" resolve under v1/. It is the
        // checkout.api.url setting of config.properties, when there is one.
        val retrofit = Retrofit.Builder()
            .baseUrl(ConfigHelperBase.getProperties(ContextSingleton.getApplicationContext()).getProperty("checkout.api.url", "https://app-api.checkout.example/v1/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        // Assigned only here, after the client and converters are in place, so every proxy method
        // shares this configuration.
        dataRepository = retrofit.create(DataRepository::class.java)
    }

    suspend fun init(): InitResponse {
        return dataRepository.init()
    }

    /**
     * The caller supplies only the language; the second field is always the fixed "sim-pack"
     * value.
     */
    suspend fun loadSims(language: String): SimsResponse {
        return dataRepository.loadSims(
            SimsRequest(
                language,
                "sim-pack"
            )
        )
    }
    
    /**
     * Takes no arguments, so every call sends the identical NumbersRequest; changing what is
     * reserved means editing these constants.
     */
    suspend fun loadNumbers(): NumbersResponse {
        return dataRepository.loadNumbers(
            NumbersRequest(
                5,
                "esbrms",
                "",
                "C class",
                "Android_app"
            )
        )
    }

    suspend fun cities(): CitiesResponse {
        return dataRepository.cities()
    }

    suspend fun createOrder(orderRequest: CreateOrderRequest): CreateOrderResponse {
        return dataRepository.createOrder(orderRequest)
    }

    /**
     * The status reply has the same shape as the reply to order creation.
     */
    suspend fun orderStatus(number: String): CreateOrderResponse {
        return dataRepository.orderStatus(OrderRequest(number))
    }

    /**
     * The list is copied into an array for the request body, next to two fixed strings; the reply
     * is left untyped.
     */
    suspend fun cancelNumbers(numbers: ArrayList<Msisdn>): Any {
        return dataRepository.cancelNumbers(
            CancelNumbersRequest(
                "cancel",
                "esbrms",
                numbers.toTypedArray()
            )
        )
    }

    suspend fun sendOtp(number: String): OtpResponse {
        return dataRepository.sendOtp(OtpRequest(number))
    }

    /**
     * Arguments go into VerifyOtpRequest in the order otp, token, phone, so swapping two strings
     * at the call site still compiles.
     */
    suspend fun verifyOtp(otp: String, token: String, phone: String): OtpResponse {
        return dataRepository.verifyOtp(VerifyOtpRequest(otp, token, phone))
    }


}
