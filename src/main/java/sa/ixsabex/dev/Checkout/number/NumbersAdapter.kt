/*
 * Lists phone numbers as rows, each with a radio icon drawn from the item's choosen flag. Tapping
 * a row marks it selected, redraws all rows, and hands the number to the listener if it is
 * unchosen. choose and unchoose flip the flag by msisdn but do not redraw the list.
 */
package sa.ixsabex.dev.Checkout.number

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.LiPhoneNumberBinding
import sa.ixsabex.dev.Checkout.models.PhoneNumber

class NumbersAdapter(
    val items: Array<PhoneNumber>,
    val context: Context,
    val listener: NumberSelectionListener?
) :
    RecyclerView.Adapter<PhoneNumberViewHolder>() {

    /**
     * -1 means no row has been tapped yet, so no row starts selected.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val binding = LiPhoneNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhoneNumberViewHolder(binding)
    }


    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        if(items[position].choosen == true) {
            holder.radio.setImageResource(R.drawable.icon_radio)
        } else {
            holder.radio.setImageResource(R.drawable.icon_radio_off)
        }
        holder.number.text = items[position].msisdn
        holder.itemView.isSelected = selectedPosition == position
        holder.itemView.tag = items[position]
        holder.itemView.setOnClickListener { view ->
            if(view.tag is PhoneNumber) {
                selectedPosition = position
                // Rebinds every row so the previously selected one loses its selected state.
                notifyDataSetChanged()
                val number = view.tag as PhoneNumber
                // Already chosen numbers are not reported again.
                if(number.choosen != true) {
                    listener?.let { it.didChoose(number) }
                }
            }
        }
    }

    fun unchoose(number: PhoneNumber) {
        // Only the first item with a matching msisdn changes; with no match the array is left as
        // it was.
        for(i in 0..items.size - 1) {
            val item = items[i]
            if(item.msisdn == number.msisdn) {
                items[i].choosen = false
                break
            }
        }
    }

    fun choose(number: PhoneNumber) {
        for(i in 0..items.size - 1) {
            val item = items[i]
            if(item.msisdn == number.msisdn) {
                items[i].choosen = true
                break
            }
        }
    }


}
