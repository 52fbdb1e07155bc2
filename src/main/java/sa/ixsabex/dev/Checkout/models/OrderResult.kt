/*
 * Describes an order by its status, order number and order status, each of which may be null.
 */
package sa.ixsabex.dev.Checkout.models

data class OrderResult(val status: String?, val order_number: String?, val order_status: String?)
