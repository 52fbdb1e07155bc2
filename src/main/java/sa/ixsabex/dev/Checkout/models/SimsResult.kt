/*
 * Holds the Sim variants and a nullable sort-options string; generated equals compares the
 * variants array by reference.
 */
package sa.ixsabex.dev.Checkout.models

data class SimsResult(
    val other_sort_options: String?,
    val variants: Array<Sim>
)
