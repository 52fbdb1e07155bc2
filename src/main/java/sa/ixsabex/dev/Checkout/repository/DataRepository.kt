/*
 * Retrofit interface in which every endpoint is a POST whose path is resolved against the base URL
 * set in ApiService. Endpoints with a @Body parameter send that object serialized by the
 * registered converter, while init and cities send no body. Each suspend function returns the
 * converted response body or throws.
 */
package sa.ixsabex.dev.Checkout.repository

import retrofit2.http.Body
import retrofit2.http.POST
import sa.ixsabex.dev.Checkout.models.CancelNumbersRequest
import sa.ixsabex.dev.Checkout.models.CitiesResponse
import sa.ixsabex.dev.Checkout.models.CreateOrderRequest
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse
import sa.ixsabex.dev.Checkout.models.InitResponse
import sa.ixsabex.dev.Checkout.models.NumbersRequest
import sa.ixsabex.dev.Checkout.models.NumbersResponse
import sa.ixsabex.dev.Checkout.models.OrderRequest
import sa.ixsabex.dev.Checkout.models.OtpRequest
import sa.ixsabex.dev.Checkout.models.OtpResponse
import sa.ixsabex.dev.Checkout.models.SimsRequest
import sa.ixsabex.dev.Checkout.models.SimsResponse
import sa.ixsabex.dev.Checkout.models.VerifyOtpRequest

interface DataRepository {

    @POST("init")
    suspend fun init(): InitResponse

    @POST("search")
    suspend fun loadSims(@Body request: SimsRequest): SimsResponse

    /**
     * Paths have no leading slash, so they append to the base URL's path; a leading slash would
     * resolve from the host root and drop that prefix.
     */
    @POST("msisdns/reserve")
    suspend fun loadNumbers(@Body request: NumbersRequest): NumbersResponse

    @POST("cities")
    suspend fun cities(): CitiesResponse

    @POST("orders/create")
    suspend fun createOrder(@Body request: CreateOrderRequest): CreateOrderResponse

    @POST("orders/status")
    suspend fun orderStatus(@Body request: OrderRequest): CreateOrderResponse

    /**
     * Declaring Any lets the converter accept whatever body the server returns without a model
     * class.
     */
    @POST("msisdns/cancel")
    suspend fun cancelNumbers(@Body request: CancelNumbersRequest): Any

    @POST("otp/send")
    suspend fun sendOtp(@Body request: OtpRequest): OtpResponse

    @POST("otp/verify")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): OtpResponse
}
