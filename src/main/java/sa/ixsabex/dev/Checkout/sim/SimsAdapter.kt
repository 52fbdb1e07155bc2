/*
 * Binds an array of Sim offers into cards whose width is the screen width less two side margins,
 * and wires each card's add button to the shared Cart. The button's tag holds the bound Sim, so
 * the click handler acts on the item shown on the card at the time of the click. The handler
 * either adds the Sim, swaps it in single-SIM mode, or shows the limit alert. SimsFragment hears
 * the resulting cart change through its CartListener.
 */
package sa.ixsabex.dev.Checkout.sim

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.LiSimBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.Sim

class SimsAdapter(
    val items: Array<Sim>,
    val context: Context,
    val width: Int
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: LiSimBinding =
            LiSimBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a width of 1080 px and a side margin of 24 px give a card width of 1080 -
        // 48 = 1032 px.
        holder.itemView.layoutParams.width =
            width - (holder.itemView.resources.getDimensionPixelSize(R.dimen.plan_side_margin) * 2)
        holder.add.tag = items[position]
        holder.title.text = items[position].title
        holder.price.text = String.format("%.2f", items[position].final_price.value.toDouble())
        holder.currency.text = items[position].final_price.currency
        holder.add.setOnClickListener {
            if (it.tag is Sim) {
                // With LIMIT 3 and three SIMs in the cart, the alert branch runs. With LIMIT 1 and
                // one SIM, the replace branch runs instead of the alert.
                if (Cart.shared.totalSimsCount() < Cart.LIMIT) {
                    Cart.shared.addToCart(it.tag as Sim)
                } else if (Cart.shared.totalSimsCount() == 1 && Cart.LIMIT == 1) {
                    // Single-SIM mode: replace the SIM already in the cart
                    val sim = it.tag as Sim
                    // The replacement goes in with a quantity of one, and the cart is updated with
                    // a list holding only this SIM.
                    sim.amount = 1
                    Cart.shared.updateCart(arrayListOf(sim))
                } else {
                    // If the context is not a ShoppingActivity, no alert is shown and the click
                    // does nothing.
                    val activity = (it.context as? ShoppingActivity)
                    activity?.showAlert(it.context.getString(R.string.order_sim_limit, Cart.LIMIT))
                }
            }
        }
        Glide.with(holder.image.context)
            .load(items[position].default_image.url)
            .into(holder.image)
    }
}
