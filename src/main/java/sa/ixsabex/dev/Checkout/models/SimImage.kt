package sa.ixsabex.dev.Checkout.models

/**
 * The product picture of a Sim; url is loaded with Glide.
 */
data class SimImage(val url: String)
