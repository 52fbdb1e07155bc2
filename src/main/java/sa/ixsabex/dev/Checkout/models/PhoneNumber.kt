/*
 * Holds one msisdn with its reservationCode and donar; only choosen can change, and it may be
 * null.
 */
package sa.ixsabex.dev.Checkout.models

data class PhoneNumber(
    val msisdn: String,
    val reservationCode: String,
    var choosen: Boolean?,
    val donar: String
)
