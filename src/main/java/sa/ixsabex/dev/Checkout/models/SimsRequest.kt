/*
 * Carries two strings, a language and a category, as one request object.
 */
package sa.ixsabex.dev.Checkout.models

data class SimsRequest(
    val language: String,
    val category: String
)
