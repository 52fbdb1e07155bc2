/*
 * Callback through which a picked City is passed from the list to its host.
 */
package sa.ixsabex.dev.Checkout.delivery

import sa.ixsabex.dev.Checkout.models.City

interface CitySelectionListener {
    fun didChoose(city: City)
}
