/*
 * Shows each Sim in the cart as a row with title, quantity, line total and image, and passes plus,
 * minus and delete taps straight to Cart.shared. Each button carries its row's Sim in its tag, so
 * a tap acts on the item last bound to that row rather than on a captured position. Two flags, set
 * from outside through editable and trackingScreen, decide on every bind whether the quantity and
 * delete buttons show, so a change takes effect only after a rebind.
 */
package sa.ixsabex.dev.Checkout.shared

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.LiCartBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.Sim

/**
 * TotalController.refresh replaces items as a whole; the adapter never changes the list itself.
 */
class CartAdapter(var items: ArrayList<Sim>, val context: Context) :
    RecyclerView.Adapter<CartViewHolder>() {

    private var editEnabled = false

    /**
     * Keeps the plus button's width from the layout, so it can be restored on a row where an
     * earlier bind collapsed it to 0.
     */
    private var plusWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val binding = LiCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = CartViewHolder(binding)
        // Each new holder is freshly inflated, so this reads the layout width and never a 0 set
        // during binding.
        plusWidth = holder.plus.layoutParams.width
        return holder
    }

    fun editable(value: Boolean) {
        editEnabled = value
        // Rebinds every row so the plus and minus buttons follow the new value.
        notifyDataSetChanged()
    }

    /**
     * When true, rows are bound without the delete button.
     */
    var trackingScreen = false
    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        holder.minus.tag = items[position]
        holder.plus.tag = items[position]
        holder.delete.tag = items[position]
        holder.title.text = items[position].title
        holder.currency.text = items[position].final_price.currency
        holder.number.text = (items[position].amount ?: 1).toString()
        // The line total is quantity times unit price to two decimals, and a null amount counts as
        // 1: amount 3 at 12.5 shows 37.50.
        holder.amount.text = String.format("%.2f",(items[position].amount?:1) * items[position].final_price.value.toFloat())

        // Nothing here redraws the row after these Cart calls; the list shows the change once
        // TotalController.refresh reloads items.
        holder.plus.setOnClickListener {
            if (it.tag is Sim) {
                // Plus is refused once the total SIM count reaches Cart.LIMIT, and the alert shows
                // only when the row's context is a ShoppingActivity.
                if (Cart.shared.totalSimsCount() < Cart.LIMIT) {
                    Cart.shared.addToCart(it.tag as Sim)
                } else {
                    (it.context as? ShoppingActivity)?.showAlert(
                        it.context.getString(
                            R.string.order_sim_limit,
                            Cart.LIMIT
                        )
                    )
                }
            }
        }
        holder.minus.setOnClickListener {
            if (it.tag is Sim) {
                Cart.shared.removeFromCart(it.tag as Sim)
            }
        }
        holder.delete.setOnClickListener {
            if (it.tag is Sim) {
                Cart.shared.removeAllFromCart(it.tag as Sim)
            }
        }


        if(trackingScreen)
            holder.delete.visibility = GONE
        else
            holder.delete.visibility = VISIBLE

        if (editEnabled) {
            // With a limit of 1 the quantity cannot change, so both buttons are hidden.
            holder.plus.visibility = if(Cart.LIMIT > 1) VISIBLE else INVISIBLE
            holder.minus.visibility = if(Cart.LIMIT > 1) VISIBLE else INVISIBLE
            if (Cart.LIMIT == 1)
                // A width of 0 makes plus take no room, since INVISIBLE alone still reserves its
                // space.
                holder.plus.layoutParams.width = 0
            else
                holder.plus.layoutParams.width = plusWidth

        } else {
            holder.plus.visibility = INVISIBLE
            holder.minus.visibility = INVISIBLE
            holder.plus.layoutParams.width = 0
        }

        Glide.with(holder.image.context)
            .load(items[position].default_image.url)
            .into(holder.image)
    }
}
