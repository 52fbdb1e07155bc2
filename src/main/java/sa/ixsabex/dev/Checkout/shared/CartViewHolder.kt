/*
 * Holds the views of one cart row, taken once from the generated binding, so CartAdapter can fill
 * a recycled row through these fields. The plus, minus and delete buttons also carry the row's Sim
 * in their tags, which CartAdapter sets on each bind.
 */
package sa.ixsabex.dev.Checkout.shared

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import sa.ixsabex.app2.databinding.LiCartBinding

class CartViewHolder(binding: LiCartBinding) : RecyclerView.ViewHolder(binding.root) {
    val title: AppCompatTextView = binding.tvCartTitle
    val number: AppCompatTextView = binding.tvCartNumber
    val currency: AppCompatTextView = binding.tvCartCurrency
    val amount: AppCompatTextView = binding.tvCartAmount
    val plus: AppCompatButton = binding.btCartPlus
    val minus: AppCompatButton = binding.btCartMinus
    val image: AppCompatImageView = binding.ivCartImage
    val delete: AppCompatImageButton = binding.ibCartDelete
}
