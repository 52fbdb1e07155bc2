/*
 * Builds one expandable card per purchased SIM unit from the shared cart and tracks which card is
 * selected, so a number picked from the shared numbers list is stored on that card. The
 * constructor expands each cart plan by its amount, inflates a card for each copy and opens only
 * the first. selectedPosition indexes simViews and is moved by taps, deletions and selectNextSim.
 * Choices arriving through didChoose are written onto the selected card's Sim, mirrored in the
 * NumbersAdapter built by update, and reported to the listener. The listener is also asked to
 * refetch numbers after each selection change, and is sent back to the plans via openPlans once
 * the last card is removed.
 */
package sa.ixsabex.dev.Checkout.number

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import sa.ixsabex.app2.R
import sa.ixsabex.dev.Checkout.TrackingEvent
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.PhoneNumber
import sa.ixsabex.dev.Checkout.models.Sim
import java.util.Locale

class SimNumbersController : NumberSelectionListener, SimNumberViewListener  {

    val listener: SimNumbersControllerListener
    /**
     * Cards in display order; each index matches the child index in simsContent, which
     * deleteTapped relies on when it removes both at the same position.
     */
    private var simViews = ArrayList<SimNumberView>()
    /**
     * Index into simViews of the open card; -1 means none, and didChoose then stores nothing.
     */
    var selectedPosition = -1
    private val simsContent: LinearLayout
    /**
     * Replaced by update each time a new number list arrives; it stays null until then, so the
     * safe calls in didChoose do nothing before the first update.
     */
    var numbersAdapter: NumbersAdapter? = null

    constructor(rootView: ViewGroup, listener: SimNumbersControllerListener) {
        this.listener = listener
        // Sims
        simsContent = rootView.findViewById(R.id.vg_sims)
        // Prepare sims
        val sims: ArrayList<Sim> = ArrayList<Sim>()
        for (simPlan in Cart.shared.cart()) {
            // A plan with amount 2 yields two separate Sim copies, so each can hold its own phone
            // number; a null amount adds none.
            for ( i in 1 .. (simPlan.amount ?: 0)) {
                sims.add(simPlan.copy())
            }
        }
        var i = 0
        for (sim in sims) {
            val inflater = LayoutInflater.from(simsContent.context)
            val simView = inflater.inflate(R.layout.layout_sim_number_view, simsContent, false)
            val simParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every card gets the same top margin, and only the last also gets it as a bottom
            // margin.
            simParams.topMargin = simView.context.resources.getDimensionPixelSize(R.dimen.margin)
            if (sim == sims.last()) {
                simParams.bottomMargin = simParams.topMargin
            }
            simView.layoutParams = simParams
            val simCard = SimNumberView(simView, this as SimNumberViewListener)
            simCard.setupWith(sim, i)
            // Only the first card starts enabled and expanded, without animation; the rest stay
            // closed until tapped or reached by selectNextSim.
            if (i == 0) {
                simCard.setEnabled(true)
                simCard.open(false)
            } else {
                simCard.setEnabled(false)
                simCard.close(false)
            }
            simsContent.addView(simView)
            simViews.add(simCard)
            i++
        }
        selectedPosition = 0
    }

    fun choose(number: PhoneNumber, atIndex: Int) {
        simViews[atIndex].sim?.phoneNumber = number
        // Running setupWith again redraws the card with the number just stored on its Sim.
        simViews[atIndex].setupWith(simViews[atIndex].sim!!, atIndex)
        // Numbers whose reservation code is "existing" are marked verified at once.
        if ("existing" == number.reservationCode) {
            simViews[atIndex].numberVerified()
        }
    }

    fun choosen(atIndex: Int) : PhoneNumber? {
        return simViews[atIndex].sim?.phoneNumber
    }

    fun filledSims() : List<Sim> {
        return simViews.filter { it.sim?.phoneNumber !== null }.map { it.sim!! }
    }

    fun allSims() : List<Sim> {
        return simViews.filter { it.sim !== null }.map { it.sim!! }
    }

    fun simsCount() : Int {
        return simViews.count()
    }

    fun update(items:Array<PhoneNumber>) {
        // One adapter is shared by all cards, with this controller as its selection listener, so a
        // tap in any card's list comes back through didChoose.
        numbersAdapter = NumbersAdapter(items, simsContent.context, this as NumberSelectionListener)
        for (simView in simViews) {
            simView.refreshed(numbersAdapter)
        }
    }

    override fun didChoose(number: PhoneNumber) {
        // 1. Unchoose the current selected
        // 2. Update the single choosed number
        // 3. Choose the new number
        if (selectedPosition >= 0) {
            // unchoose the current
            if (choosen(selectedPosition) != null) {
                // Releases the card's previous number in the adapter before the new one is marked,
                // so each card holds at most one chosen number there.
                numbersAdapter?.unchoose(choosen(selectedPosition)!!)
            }
            // update it
            choose(number, selectedPosition)
            // Choose new selection
            numbersAdapter?.choose(number)
            numbersAdapter?.notifyDataSetChanged()
        }
        // Called even when no card is selected.
        listener.didChoose()
    }

    fun selectNextSim() {
        // Moves to the first card without a number, in card order; if every card is filled,
        // nothing changes and the listener is not called.
        var index = 0
        for (sim in simViews) {
            // Select the first empty sim
            if (sim.sim?.phoneNumber === null) {
                // Close
                simViews[selectedPosition].close(true)
                // Select new
                selectedPosition = index
                simViews[selectedPosition].setEnabled(true)
                simViews[selectedPosition].open(true)
                listener.didChoose()
                listener.shouldRefreshNumbers()
                break
            }
            index++
        }
    }

    fun currentPhone(): String {
        return simViews[selectedPosition].getPhone()
    }

    fun currentDonar(): String {
        return simViews[selectedPosition].donar
    }

    override fun refreshNumbers() {
        listener.shouldRefreshNumbers()
    }

    override fun simTapped(sim: Sim) {
        // Close
        simViews[selectedPosition].close(true)
        // Open tapped
        var index = 0
        for (simCard in simViews) {
            // Matches by reference, so copies of the same plan made in the constructor are told
            // apart.
            if (simCard.sim === sim) {
                // Select new
                selectedPosition = index
                simViews[selectedPosition].setEnabled(true)
                simViews[selectedPosition].open(true)
                listener.didChoose()
                listener.shouldRefreshNumbers()
                break
            }
            index++
        }
    }

    override fun deleteTapped(sim: Sim) {
        // Remove the tapped, and refresh
        // Close
        simViews[selectedPosition].close(true)
        // Remove the tapped one
        var index = 0
        for (simCard in simViews) {
            if (simCard.sim === sim) {
                // Removing the selected card clears the selection, which changes the fallback
                // chosen below.
                if (selectedPosition == index) {
                    simViews[selectedPosition].close(true)
                    selectedPosition = -1
                }
                simViews.removeAt(index)
                simsContent.removeViewAt(index)
                Cart.shared.removeFromCart(sim)

                // Track remove from cart
                val removedItem : MutableMap<String, String?> = mutableMapOf()
                removedItem["item_name"] = sim.title
                // Rounds to a whole number with a US locale, so 99.6 becomes "100" on any device.
                removedItem["price"] = String.format(Locale.US, "%.0f", sim.final_price.value.toDouble())
                removedItem["currency"] = sim.final_price.currency
                simsContent.context?.let { TrackingEvent(it).logEventAdjust(TrackingEvent.AdjustEventID.shop_removed_product_from_cart.id, removedItem) }
                simsContent.context?.let { TrackingEvent(it).logEventFirebase(TrackingEvent.FirebaseEventID.shop_removed_product_from_cart.id, removedItem) }

                break
            }
            index++
        }

        if (simViews.size != 0) {
            // select the first sim without number, if none select last sim
            var index = 0
            var didSelect = false
            for (simCard in simViews) {
                if (simCard.sim?.phoneNumber === null) {
                    didSelect = true
                    selectedPosition = index
                    break
                }
                index++
            }
            // With no empty card, a cleared selection falls back to the first card and a kept one
            // to the last: with A, B, C all filled and C selected, deleting A leaves two cards,
            // and index 2 becomes 1.
            if (selectedPosition < 0) { selectedPosition = 0 }
            else if (!didSelect || selectedPosition >= simViews.size) { selectedPosition = simViews.size - 1 }
            // open selected
            simViews[selectedPosition].setEnabled(true)
            simViews[selectedPosition].open(true)
            // Refresh
            listener.didChoose()
            listener.shouldRefreshNumbers()
        } else {
            // No cards remain, so the host is asked to show the plans again.
            listener.openPlans()
        }
    }

    /**
     * Both verify-button callbacks from the cards go straight to the host without changing any
     * state here.
     */
    override fun shouldShowVerifyButton(value: Boolean) {
        listener.setVerifyButtonVisibility(value)
    }

    override fun existingPhoneUpdated(value: Boolean) {
        listener.validateVerifyButton(value)
    }
}
