/*
 * Holds the SIM items chosen for checkout, each with a quantity, along with the session language
 * and tokens. A shared instance is kept in the companion. Items are matched with indexOf, so Sim
 * equality decides whether an item is already in the cart. addToCart, removeFromCart,
 * removeAllFromCart and updateCart notify every attached listener after they change the list.
 */
package sa.ixsabex.dev.Checkout.models

import sa.ixsabex.dev.Checkout.sim.SimsFragment

class Cart {

    var language: Language = Language.English
    var appToken: String? = null

    var verifyPhoneToken: String? = null

    private var sims = ArrayList<Sim>()
    private var listeners = ArrayList<CartListener?>()

    fun attachListener(listener: CartListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
        // Rebuilds the list without nulls but does not skip duplicates, so a listener attached
        // twice is notified twice.
        listeners = ArrayList(listeners.filterNotNull())
    }

    fun deteachListener(listener: CartListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    fun totalSimsCount(): Int {
        var total = 0
        for (sim in sims) {
            // A null amount counts as 0 here; amounts 2, null and 1 give 3.
            total += sim.amount ?: 0
        }
        return total
    }

    fun addToCart(sim: Sim) {
        SimsFragment.lastSelectedSku = sim.sku
        val index = sims.indexOf(sim)
        if (index >= 0) {
            val s = sims[index]
            sims.removeAt(index)
            // A null amount is treated as 1, so it becomes 2. The item goes back in at its old
            // index, which keeps the list order.
            s.amount = (s.amount ?: 1) + 1
            sims.add(index, s)
        } else {
            sim.amount = 1
            sims.add(sim)
        }
        for (listener: CartListener? in listeners) listener?.cartContentChanged()
    }

    fun removeAllFromCart(sim: Sim) {
        val index = sims.indexOf(sim)
        if (index >= 0) {
            sims.removeAt(index)
            for (listener: CartListener? in listeners) listener?.cartContentChanged()
        }
    }

    fun removeFromCart(sim: Sim) {
        val index = sims.indexOf(sim)
        if (index >= 0) {
            val s = sims[index]
            sims.removeAt(index)
            // An amount above 1 is decremented and the item goes back in place. An amount of 1 or
            // null leaves the item removed.
            s.amount?.let {
                if (it > 1) {
                    s.amount = it - 1
                    sims.add(index, s)
                }
            }
            for (listener: CartListener? in listeners) listener?.cartContentChanged()
        }
    }

    fun total(): Float {
        var total: Float = 0f
        for (sim: Sim in sims) {
            // A null amount counts as 1 here, unlike in totalSimsCount; a price of 10 with amount
            // 3 adds 30.
            val price = sim.final_price.value.toFloat() * (sim.amount ?: 1)
            total += price
        }
        return total
    }

    fun cart(): ArrayList<Sim> {
        // Returns the live list, not a copy, so edits made through it notify no listener.
        return sims
    }

    /**
     * Listeners are not notified when numbers are cleared.
     */
    fun clearNumbers() {
        for (sim: Sim in sims) {
            sim.phoneNumber = null
        }
    }

    fun updateCart(sims: ArrayList<Sim>) {
        // Keeps the caller's list object itself as the cart contents.
        this.sims = sims
        for (listener: CartListener? in listeners) listener?.cartContentChanged()
    }

    companion object {
        val shared = Cart()
        val LIMIT = 1
    }
}
