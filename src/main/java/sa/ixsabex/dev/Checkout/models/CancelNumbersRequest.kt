/*
 * Request body carrying an action, a user id and MSISDN entries.
 */
package sa.ixsabex.dev.Checkout.models

data class CancelNumbersRequest(
    val action: String,
    val userId: String,
    val msisdnCodeMap: Array<Msisdn>
)
