/*
 * Drives an order confirmation panel inside a given root view, which starts hidden. The
 * constructor looks up its views and picks one of two layouts from Cart.LIMIT. When it equals 1,
 * the text5 to text8 fields show details of a single item; otherwise a list of item rows plus the
 * confirm label is used. show fills in address and phone, reads the saved order from OrderStorage,
 * fills the chosen layout and then makes the panel visible; hide and isVisible set and report that
 * visibility.
 */
package sa.ixsabex.dev.Checkout.delivery

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.bumptech.glide.Glide
import com.brametor.android.core.op.ContextSingleton

import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.LiConfirmBinding
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.repository.OrderStorage

class ConfirmOrderController (val rootGroup: View)
{
    val text2View: TextView
    val text4View: TextView
    val text5View: TextView
    val text6View: TextView
    val text7View: TextView
    val text8View: TextView
    val confirmTextView: TextView
    val content: LinearLayout

    init {
        rootGroup.visibility = View.GONE;

        text2View = rootGroup.findViewById(R.id.tv_order_confirm2);
        text4View = rootGroup.findViewById(R.id.tv_order_confirm4);
        text5View = rootGroup.findViewById(R.id.tv_order_confirm5);
        text6View = rootGroup.findViewById(R.id.tv_order_confirm6);
        text7View = rootGroup.findViewById(R.id.tv_order_confirm7);
        text8View = rootGroup.findViewById(R.id.tv_order_confirm8);
        confirmTextView = rootGroup.findViewById(R.id.tv_order_confirm_order);
        content = rootGroup.findViewById(R.id.vg_content);

        if (Cart.LIMIT == 1){
            text5View.visibility = View.VISIBLE;
            text6View.visibility = View.VISIBLE;
            text7View.visibility = View.VISIBLE;
            text8View.visibility = View.VISIBLE;

            confirmTextView.visibility = View.GONE;
        }
        else{
            text5View.visibility = View.GONE;
            text6View.visibility = View.GONE;
            text7View.visibility = View.GONE;
            text8View.visibility = View.GONE;

            confirmTextView.visibility = View.VISIBLE;
        }

    }
    fun isVisible(): Boolean {
        return rootGroup.visibility == View.VISIBLE
    }

    fun show(address: String, phone: String){
        text2View.text = address;
        text4View.text = phone;

        val context = ContextSingleton.getApplicationContext()
        val orderContent = OrderStorage(context).getOrderContent();

        if (Cart.LIMIT == 1){

            // Only the first stored item is shown in this mode; a null order content or a null
            // field falls back to UNKNOWN.
            text6View.text = orderContent?.first()?.phoneNumber?.msisdn ?: "UNKNOWN";
            text8View.text = orderContent?.first()?.title ?: "UNKNOWN";
        }
        else{
            // Removes FrameLayout children from the end of content, stopping at the first child of
            // another type, before the new rows are appended.
            var child = content.children.last();

            while (child is FrameLayout){
                content.removeView(child);
                child = content.children.last();
            }

            orderContent?.forEach {

                val liConfirmBinding = LiConfirmBinding.inflate(LayoutInflater.from(content.context), content, false);
                liConfirmBinding.tvOrderTitle.text = it.title;
                // A missing amount counts as 1; for example, amount 3 with value 12.5 gives 37.5,
                // formatted with two decimals as 37.50.
                val totalPrice = ( it.amount ?: 1) * it.final_price.value.toFloat()
                liConfirmBinding.tvOrderPrice.text = String.format("%.2f", totalPrice);
                liConfirmBinding.tvOrderCurrency.text = it.final_price.currency;
                Glide.with(liConfirmBinding.ivOrderImage.context).load(it.default_image.url).into(liConfirmBinding.ivOrderImage);

                content.addView(liConfirmBinding.root);
            }
        }

        rootGroup.visibility = View.VISIBLE;
    }

    fun hide() {
        rootGroup.visibility = View.GONE;
    }
}
