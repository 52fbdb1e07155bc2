/*
 * Groups the otp, token and mobile_number strings into one request.
 */
package sa.ixsabex.dev.Checkout.models

data class VerifyOtpRequest(
    val otp: String,
    val token: String,
    val mobile_number: String
)
