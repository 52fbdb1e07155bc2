/*
 * Drives a collapsible cart summary inside rootView: a total line with amount, currency and item
 * badge, and a details panel that lists Cart.shared's lines through a CartAdapter. The panel is
 * opened or closed by animating its translationY and the arrow's rotation, and isOpened records
 * which state it is in. While the panel is open and holds more than one cart line, its height
 * grows by an extra dimension. Callers run refresh after the cart changes to reload the total,
 * badge, adapter items and height. editable and trackingScreen are passed on to the adapter.
 */
package sa.ixsabex.dev.Checkout.shared

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sa.ixsabex.app2.R
import sa.ixsabex.dev.Checkout.models.Cart

class TotalController(val rootView: ViewGroup) {
    val totalLine: View = rootView.findViewById(R.id.vg_total_line)
    val totalTextView: TextView = rootView.findViewById(R.id.tv_total_amount)
    val badge: View = rootView.findViewById(R.id.v_badge)
    val badgeText: TextView = rootView.findViewById(R.id.tv_badge)
    val currencyTextView: TextView = rootView.findViewById(R.id.tv_total_currency)
    val openArrow: ImageButton = rootView.findViewById(R.id.ib_open)
    val detailsGroup: ViewGroup = rootView.findViewById(R.id.vg_total_details)
    val detailsHeader: TextView = rootView.findViewById(R.id.tv_total_details_header)
    val detailsList: RecyclerView = rootView.findViewById(R.id.rv_cart)

    val cartAdapter: CartAdapter

    /**
     * Setting this switches the header between order details and cart and rebinds every row, so
     * the delete buttons follow the new value.
     */
    var trackingScreen = false
        set(v) {
            if(v) {
                detailsHeader.text = detailsHeader.context.resources.getString(R.string.your_order_details)
            } else {
                detailsHeader.text = detailsHeader.context.resources.getString(R.string.your_cart)
            }
            cartAdapter.trackingScreen = v
            cartAdapter.notifyDataSetChanged()
            field = v
        }

    /**
     * Starts closed, with empty texts, the arrow turned 180 degrees and the panel pushed down by
     * total_whole_height.
     */
    init {
        totalTextView.text = ""
        currencyTextView.text = ""
        openArrow.rotation = 180F
        detailsGroup.translationY = rootView.context.resources.getDimension(R.dimen.total_whole_height)
        // A tap anywhere on the total line acts like a tap on the arrow.
        totalLine.setOnClickListener {
            openArrow.callOnClick()
        }
        openArrow.setOnClickListener {
            if(isOpened){
                close()
            } else {
                open()
            }
        }
        // The header can only close the panel; a tap on it while the panel is closed does nothing.
        detailsHeader.setOnClickListener {
            if(isOpened) {
                isOpened = false
                openArrow.animate().rotation(180.0F).start()
                detailsGroup.animate().translationY(
                    rootView.context.resources.getDimension(
                        R.dimen.total_whole_height
                    )
                ).start()
                val layoutParams = detailsGroup.layoutParams
                layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height)
                detailsGroup.layoutParams = layoutParams
            }
        }

        detailsList.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before refresh below, which reassigns its items.
        cartAdapter = CartAdapter(Cart.shared.cart(), rootView.context)
        cartAdapter.trackingScreen = trackingScreen
        detailsList.adapter = cartAdapter
        refresh()
    }

    /**
     * Reverses open: the arrow goes back to 180, the panel slides down by its full height and its
     * height returns to the base size.
     */
    fun close() {
        isOpened = false
        openArrow.animate().rotation(180.0F).start()
        detailsGroup.animate().translationY(
            rootView.context.resources.getDimension(
                R.dimen.total_whole_height
            )
        ).start()
        val layoutParams = detailsGroup.layoutParams
        layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height)
        detailsGroup.layoutParams = layoutParams
    }

    fun open() {
        isOpened = true
        openArrow.animate().rotation(0.0F).start()
        detailsGroup.animate().translationY(
            0.0F
        ).start()
        val layoutParams = detailsGroup.layoutParams
        // Two or more cart lines get total_whole_height plus total_whole_height_extra, while one
        // line or none keep the base height.
        if(Cart.shared.cart().size > 1){
            layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height) + rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height_extra)
        } else {
            layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height)
        }
        detailsGroup.layoutParams = layoutParams
    }

    /**
     * This initializer runs after init, so the refresh called during init sees the default false.
     */
    var isOpened = false

    fun refresh() {
        val total = Cart.shared.total()
        totalTextView.text = String.format("%.2f", total)
        // On an empty cart the currency keeps its previous text, which is empty after init.
        if(Cart.shared.cart().size > 0) {
            currencyTextView.text = Cart.shared.cart().first().final_price.currency
        }
        cartAdapter.items = Cart.shared.cart()
        cartAdapter.notifyDataSetChanged()

        // The badge shows whenever there is at least one cart line, and its text gives the SIM
        // count from totalSimsCount.
        if(cartAdapter.items.size > 0) {
            badge.visibility = VISIBLE
        } else {
            badge.visibility = GONE
        }

        badgeText.text = Cart.shared.totalSimsCount().toString()

        val layoutParams = detailsGroup.layoutParams
        // The height grows only while the panel is open, as in open, so a refresh while closed
        // keeps the base height.
        if(Cart.shared.cart().size > 1 && isOpened){
            layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height) + rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height_extra)
        } else {
            layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.total_whole_height)
        }
        detailsGroup.layoutParams = layoutParams
    }

    fun editable(value: Boolean) {
        cartAdapter.editable(value)
    }

}
