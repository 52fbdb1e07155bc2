/*
 * Receives a number the user tapped while it was not yet chosen.
 */
package sa.ixsabex.dev.Checkout.number

import sa.ixsabex.dev.Checkout.models.PhoneNumber

interface NumberSelectionListener {
    fun didChoose(number: PhoneNumber)
}
