/*
 * Pairs a price value, kept as a String, with its currency string.
 */
package sa.ixsabex.dev.Checkout.models

data class SimPrice(
    val value: String,
    val currency: String
)
