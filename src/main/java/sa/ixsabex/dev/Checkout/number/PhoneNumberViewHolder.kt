/*
 * Holds the number text and radio icon of one row, so the adapter can set them without looking
 * them up again.
 */
package sa.ixsabex.dev.Checkout.number

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import sa.ixsabex.app2.databinding.LiPhoneNumberBinding

class PhoneNumberViewHolder(binding: LiPhoneNumberBinding) : RecyclerView.ViewHolder(binding.root) {
    val number: AppCompatTextView = binding.tvPhoneNumber
    val radio: AppCompatImageView = binding.ivPhoneNumber
}
