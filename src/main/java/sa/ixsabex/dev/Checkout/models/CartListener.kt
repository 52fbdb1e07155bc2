/*
 * Callback that Cart invokes after its item list changes.
 */
package sa.ixsabex.dev.Checkout.models

interface CartListener {

    fun cartContentChanged()
}
