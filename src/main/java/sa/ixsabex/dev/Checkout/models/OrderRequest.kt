/*
 * Wraps a single order number as its only field.
 */
package sa.ixsabex.dev.Checkout.models

data class OrderRequest(val order_number: String)
