/*
 * Holds one token string, which both OtpResponse and CreateOrderResponse embed as their headers
 * field.
 */
package sa.ixsabex.dev.Checkout.models

data class OtpHeader(val _token: String)
