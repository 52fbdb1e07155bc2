/*
 * Callbacks the SIM numbers controller makes to its host screen.
 */
package sa.ixsabex.dev.Checkout.number

interface SimNumbersControllerListener {

    fun shouldRefreshNumbers()

    fun didChoose()

    fun openPlans()

    fun setVerifyButtonVisibility(value: Boolean)

    fun validateVerifyButton(value: Boolean)

}
