package sa.ixsabex.dev.Checkout.models

/**
 * One reserved number to release: the number and the code it was reserved under, as
 * PhoneNumber carries them.
 */
data class Msisdn(val msisdn: String, val reservationCode: String)
