/*
 * Order request body with contact details, delivery address, SKUs by key and codes.
 */
package sa.ixsabex.dev.Checkout.models

data class CreateOrderRequest(
    val email: String,
    val mobile_number: String,
    val address: DeliveryAddress,
    val site_skus: Map<String, Sku>,
    val mgm_code: String,
    val _ln: String?
)
