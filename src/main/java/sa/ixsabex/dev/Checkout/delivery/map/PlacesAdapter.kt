/*
 * Shows place autocomplete predictions as a list of rows, one per prediction, all sharing a single
 * click listener passed in by the caller.
 */
package sa.ixsabex.dev.Checkout.delivery.map

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.AutocompletePrediction

import sa.ixsabex.app2.databinding.LiCityBinding
import sa.ixsabex.dev.Checkout.delivery.CityViewHolder

class PlacesAdapter(val items: List<AutocompletePrediction>, val listener: View.OnClickListener) :
    RecyclerView.Adapter<CityViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val binding = LiCityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        // getFullText(null) returns the prediction text as plain text, with no highlight style
        // applied to the matched parts.
        holder.name.text = items[position].getFullText(null)
        // The prediction is stored in the row's tag so the shared listener can read which
        // prediction was tapped from the clicked view.
        holder.itemView.tag = items[position]
        holder.itemView.setOnClickListener(listener)
        // The background is set on every bind because a recycled row can be reused for any
        // position.
        holder.itemView.setBackgroundColor(Color.WHITE)
    }
}
