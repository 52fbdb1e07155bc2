/*
 * Carries an init reply's status, with an error and a session id that may each be null.
 */
package sa.ixsabex.dev.Checkout.models

data class InitResponse(val status: String, val error: String?, val sessionId: String?)
