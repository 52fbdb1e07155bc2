/*
 * Holds an OTP reply's status, an optional error list and a non-null token header.
 */
package sa.ixsabex.dev.Checkout.models

data class OtpResponse(val status: String, val error: Array<String>?, val headers: OtpHeader)
