/*
 * Holds a quantity and an array of SkuItem; generated equals compares that array by reference, not
 * by contents.
 */
package sa.ixsabex.dev.Checkout.models

data class Sku(
    val quantity: Int,
    val msisdn_list: Array<SkuItem>
)
