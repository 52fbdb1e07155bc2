/*
 * Holds one city row of a RecyclerView and exposes the bound city text view as name for the
 * adapter to fill.
 */
package sa.ixsabex.dev.Checkout.delivery.map

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import sa.ixsabex.app2.databinding.LiCityBinding

class CityViewHolder(binding: LiCityBinding) : RecyclerView.ViewHolder(binding.root) {
    val name: AppCompatTextView = binding.tvCity
}
