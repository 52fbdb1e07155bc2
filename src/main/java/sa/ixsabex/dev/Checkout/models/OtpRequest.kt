/*
 * Wraps the mobile number for an OTP request as its only field.
 */
package sa.ixsabex.dev.Checkout.models

data class OtpRequest(val mobile_number: String)
