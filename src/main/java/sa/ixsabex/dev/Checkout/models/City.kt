package sa.ixsabex.dev.Checkout.models

/**
 * Carries both names; picking one by language happens elsewhere.
 */
data class City(val ArabicName: String, val EnglishName: String)
