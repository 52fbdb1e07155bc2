/*
 * Response holding a success flag and the returned cities.
 */
package sa.ixsabex.dev.Checkout.models

data class CitiesResponse(val success: Boolean, val results: Array<City>)
