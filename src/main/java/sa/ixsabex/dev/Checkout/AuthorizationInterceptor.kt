package sa.ixsabex.dev.Checkout

import okhttp3.Interceptor
import okhttp3.Response
import sa.ixsabex.dev.Checkout.models.Cart

/**
 * Sends the session id from init (Cart.shared.appToken) as a bearer token on every call once it
 * is known; init itself goes out without it.
 */
class AuthorizationInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = Cart.shared.appToken ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
