/*
 * Callbacks for verify button visibility, phone updates, SIM taps, deletes and number refreshes.
 */
package sa.ixsabex.dev.Checkout.number

import sa.ixsabex.dev.Checkout.models.Sim

interface SimNumberViewListener {
    fun shouldShowVerifyButton (value: Boolean)
    fun existingPhoneUpdated (value: Boolean)
    fun simTapped(sim: Sim)
    fun deleteTapped(sim: Sim)
    fun refreshNumbers()
}
