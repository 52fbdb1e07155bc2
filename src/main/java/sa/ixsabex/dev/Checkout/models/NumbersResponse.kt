/*
 * Carries returned phone numbers with a response code and description; all three may be null.
 */
package sa.ixsabex.dev.Checkout.models

data class NumbersResponse(val msisdnCodemap: Array<PhoneNumber>?, val responseCode: String?, val responseDesc: String?)
