/*
 * Holds the views of one SIM list row, taken from its view binding, and sets the add button's
 * label once when the holder is built: the buy string when Cart.LIMIT is 1, otherwise the
 * add-to-cart string, both upper-cased in the device's default locale.
 */
package sa.ixsabex.dev.Checkout.sim

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.LiSimBinding
import sa.ixsabex.dev.Checkout.models.Cart

class ViewHolder constructor(binding: LiSimBinding) : RecyclerView.ViewHolder(binding.root) {
	val title: AppCompatTextView = binding.tvSimTitle
	val price: AppCompatTextView = binding.tvSimPrice
	val currency: AppCompatTextView = binding.tvSimCurrency
	val add: AppCompatButton = binding.btSimAdd

	val image: AppCompatImageView = binding.ivSimImage

	init {
		if (Cart.LIMIT == 1) {
			add.text = itemView.context.resources.getString(R.string.buy).uppercase(Locale.getDefault())
		} else {
			add.text = itemView.context.resources.getString(R.string.add_to_cart).uppercase(Locale.getDefault())
		}
	}
}
