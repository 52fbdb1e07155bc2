/*
 * Holds the text view of one city row in the city list, taken from the row's view binding.
 */
package sa.ixsabex.dev.Checkout.delivery

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import sa.ixsabex.app2.databinding.LiCityBinding

/**
 * ViewHolder for a city list item
 */
class CityViewHolder(binding: LiCityBinding) : RecyclerView.ViewHolder(binding.root) {
    val name: AppCompatTextView = binding.tvCity
}
