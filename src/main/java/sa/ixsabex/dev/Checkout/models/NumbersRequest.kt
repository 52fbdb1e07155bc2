/*
 * Bundles a number reservation request: a count, user id, pattern, group and reservation owner.
 */
package sa.ixsabex.dev.Checkout.models

data class NumbersRequest(val numReserve: Int, val userId: String, val pattern: String, val group: String, val reservationOwner: String)
