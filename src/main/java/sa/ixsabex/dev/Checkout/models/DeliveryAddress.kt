/*
 * Groups a recipient's mobile, address, city and name; the locale and country fields may be null.
 */
package sa.ixsabex.dev.Checkout.models

data class DeliveryAddress(
    val mobile: String,
    val address: String,
    val city: String,
    val name: String,
    val locale_ln: String?,
    val country: String?
)
