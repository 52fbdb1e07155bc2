/*
 * Holds an order-creation reply: a status, an optional error list, a token header and an optional
 * result.
 */
package sa.ixsabex.dev.Checkout.models

data class CreateOrderResponse(val status: String, val error: Array<String>?, val headers: OtpHeader, val result: OrderResult?)
