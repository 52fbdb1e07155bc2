/*
 * Describes one sellable Sim with price, image and buyable data; amount and phoneNumber stay
 * mutable so they can be set after creation.
 */
package sa.ixsabex.dev.Checkout.models

data class Sim(
    val sku: String,
    val title: String,
    var amount: Int?,
    val default_image: SimImage,
    val final_price: SimPrice,
    var phoneNumber: PhoneNumber?,
    val buyable: Buyable
){

    /**
     * Identity rests on sku alone: two Sims with equal sku but different amount or phoneNumber
     * compare equal, so sets and maps keep one entry per sku.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Sim

        if (sku != other.sku) return false

        return true
    }

    override fun hashCode(): Int {
        return sku.hashCode()
    }
}
