/*
 * Wraps a status string, a nullable error and a SimsResult.
 */
package sa.ixsabex.dev.Checkout.models

data class SimsResponse(
    val status: String,
    val error: String?,
    val result: SimsResult
)
