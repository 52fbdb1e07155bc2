/*
 * Callbacks for verifying, resending, failing and closing an OTP check.
 */
package sa.ixsabex.dev.Checkout.shared

interface OtpControllerListener {
    fun onVerifyOtp(otp: String, phone: String)
    fun onSendAgain()
    fun onVerifyError(message: String)
    fun onVerifyClosed(success: Boolean)
}
