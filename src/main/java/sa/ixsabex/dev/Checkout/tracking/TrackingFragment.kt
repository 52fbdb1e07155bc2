/*
 * Shows the tracking screen for a placed order. It loads the stored cart, shows the totals
 * read-only, and five seconds after the view is created asks OrderViewModel for the status of the
 * stored order number. The answer is observed for as long as the view lives and is handed to
 * populateStatus, which colours the three-step progress track, fills in the order date and number,
 * and logs purchase analytics events. The finish button stays disabled until the status request
 * returns, and on click it asks ShoppingActivity to finish shopping. Destroying the view cancels
 * the pending check and drops the binding.
 */
package sa.ixsabex.dev.Checkout.tracking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import java.text.SimpleDateFormat
import java.util.Date
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.FragmentTrackingBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.TrackingEvent
import sa.ixsabex.dev.Checkout.delivery.OrderViewModel
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse
import sa.ixsabex.dev.Checkout.models.Language
import sa.ixsabex.dev.Checkout.repository.OrderStorage
import sa.ixsabex.dev.Checkout.shared.TotalController

class TrackingFragment : Fragment() {
	
	private var _binding: FragmentTrackingBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws
	 * because of the non-null assertion.
	 */
	private val binding get() = _binding!!
	
	private lateinit var orderViewModel: OrderViewModel
	private lateinit var totalController: TotalController
	
	private var handler: Handler? = null
	/**
	 * A single Runnable instance is kept so onDestroyView can remove exactly this callback from
	 * the handler.
	 */
	private val checkOrderRunnable = Runnable { checkOrder() }
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		
		_binding = FragmentTrackingBinding.inflate(inflater, container, false)
		return binding.root
		
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		val orderStorage = OrderStorage(view.context)
		orderStorage.loadCartContent()
		
		totalController = TotalController(binding.vgTotal4.root)
		// The totals are shown read-only and the controller is flagged as being on the tracking
		// screen.
		totalController.editable(false)
		totalController.trackingScreen = true
		
		orderViewModel = ViewModelProviders.of(this).get(OrderViewModel::class.java)
		
		// Stays disabled until populateStatus has handled a status response, or the request failed.
		binding.btFinish.isEnabled = false
		binding.btFinish.setOnClickListener {
			// Only a delivered order has its stored order number and order content cleared; for
			// any other status they are left in storage.
			if(isDelivered)
			{
				val mOrderStorage = OrderStorage(binding.btFinish.context)
				mOrderStorage.setOrderNumber(null)
				mOrderStorage.saveOrderContent(ArrayList())
			}
			(activity as? ShoppingActivity)?.finishShopping()
		}
		
		// Opens the community page with an external viewer, using the Arabic-language variant when
		// Cart.shared.language is Arabic and the English one otherwise.
		binding.tvInfo4.setOnClickListener {
			val url =
				if (Cart.shared.language == Language.Arabic) "https://community.ixsabex.sa/t5/Community/ct-p/en?profile.language=ar"
				else "https://community.ixsabex.sa/t5/Community/ct-p/en?profile.language=en"
			val i = Intent(Intent.ACTION_VIEW)
			i.data = Uri.parse(url)
			startActivity(i)
		}
		
		// Query the order status after a short delay
		handler = Handler().also { it.postDelayed(checkOrderRunnable, 5000) }
		
		
		// Both screen-view events share this map, whose item_name is the fragment's name; each
		// call is skipped when the fragment has no context.
		val eventParams: HashMap<String, String> = HashMap()
		eventParams["item_name"] = "TrackingFragment"
		context?.let { context ->
			TrackingEvent(context).logEventAdjust(
				TrackingEvent.AdjustEventID.screen_viewed.id,
				eventParams
			)
		}
		context?.let { context ->
		TrackingEvent(context).logEventFirebase(
				TrackingEvent.FirebaseEventID.viewed_screen.id,
				eventParams
			)
		}
		
		
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Removing the pending check keeps checkOrder from running after the binding has been set
		// to null.
		handler?.removeCallbacks(checkOrderRunnable)
		handler = null
		_binding = null
	}
	
	
	/**
	 * Runs once per posted delay and is not re-posted, so the status is fetched a single time per
	 * view. The isAdded guard skips the work if the fragment has already been detached.
	 */
	private fun checkOrder() {
		if (isAdded) {
			
			// The observer is bound to viewLifecycleOwner, so it stops receiving results once the
			// view is destroyed. A null result shows the unauthorized toast and unlocks the finish
			// button so the user can still leave.
			OrderStorage(requireContext()).getOrderNumber().let { orderNumber ->
				orderViewModel.orderStatus(orderNumber).observe(viewLifecycleOwner) { order ->
					
					if (order != null) {
						populateStatus(order)
					} else {
						Toast.makeText(
							context,
							getString(R.string.unauthorized),
							Toast.LENGTH_LONG
						)
							.show()
						binding.btFinish.isEnabled = true
					}
					
				}
			}
		}
		
	}
	
	/**
	 * Set to true only by a status response whose order_status is delivered; the finish button's
	 * click handler reads it.
	 */
	private var isDelivered = false
	fun populateStatus(order: CreateOrderResponse) {
		// If the status is not "success", or the result is null, a toast shows the first error
		// message, or "Unknown error" if there is none.
		if (order.status == "success") {
			if (order.result != null) {
				
				val greenBlend = ContextCompat.getColor(
					binding.btFinish.context,
					R.color.header_small_done
				)
				val blueGrey = ContextCompat.getColor(binding.btFinish.context, R.color.colorPrimary)
				
				(activity as? ShoppingActivity)?.populateStatusHeader(order.result!!.order_status)
				
				// For example, "delivered" colours all three labels and shows both thumbs, and
				// "shipped" colours two labels and shows the first thumb. Any other value,
				// including null, colours only the ordered label. The ordered case also sets the
				// later step backgrounds to tracking_step2.
				if (order.result!!.order_status.equals("delivered")) {
					isDelivered = true
					binding.tvDelivered.setTextColor(blueGrey)
					binding.tvShipped.setTextColor(greenBlend)
					binding.tvOrdered.setTextColor(greenBlend)
					binding.vThumb1.visibility = View.VISIBLE
					binding.vThumb2.visibility = View.VISIBLE
					binding.vStep1.setBackgroundResource(R.drawable.tracking_step)
					binding.vStep2.setBackgroundResource(R.drawable.tracking_step)
					binding.vStep3.setBackgroundResource(R.drawable.tracking_step3)
				} else if (order.result!!.order_status.equals("shipped")) {
					binding.tvShipped.setTextColor(greenBlend)
					binding.tvOrdered.setTextColor(greenBlend)
					binding.vThumb1.visibility = View.VISIBLE
					binding.vThumb2.visibility = View.INVISIBLE
					binding.vStep1.setBackgroundResource(R.drawable.tracking_step)
					binding.vStep2.setBackgroundResource(R.drawable.tracking_step)
					binding.vStep3.setBackgroundResource(R.drawable.tracking_step2)
				} else {
					binding.tvOrdered.setTextColor(greenBlend)
					binding.vThumb1.visibility = View.INVISIBLE
					binding.vThumb2.visibility = View.INVISIBLE
					binding.vStep1.setBackgroundResource(R.drawable.tracking_step)
					binding.vStep2.setBackgroundResource(R.drawable.tracking_step2)
					binding.vStep3.setBackgroundResource(R.drawable.tracking_step2)
					
				}
				
				// The pattern comes from string resources. The date shown is the device's current
				// time when the response is handled, not a value taken from the response.
				val dateFormat = SimpleDateFormat(getString(R.string.date_order_pattern))
				val date = Date()
				binding.tvOrderedDate.text = dateFormat.format(date)
				order.result!!.order_number?.let {
					binding.tvOrderedNumber.text = it
				}
				
				// A non-null verifyPhoneToken selects the existing-purchase events, otherwise the
				// new-purchase events are sent. Both branches put value as the order number and
				// shipping as the order status, each only when non-null. The analytics item_name
				// is "purchase" in both branches, so only the event id differs.
				if(Cart.shared.verifyPhoneToken != null) {
					val eventParams: HashMap<String, String> = HashMap()
					eventParams["item_name"] = "shop_existing_purchase"
					order.result!!.order_number?.let { eventParams["value"] = it }
					order.result!!.order_status?.let { eventParams["shipping"] = it }
					context?.let { TrackingEvent(it).logEventAdjust(TrackingEvent.AdjustEventID.shop_existing_purchase.id, eventParams) }
					
					
					val firebaseParams: HashMap<String, String> = HashMap()
					firebaseParams["item_name"] = "purchase"
					order.result!!.order_number?.let { firebaseParams["value"] = it }
					order.result!!.order_status?.let { firebaseParams["shipping"] = it }
					context?.let { TrackingEvent(it).logEventFirebase(TrackingEvent.FirebaseEventID.shop_purchase_mnp_number.id, firebaseParams) }
				}
				else
				{
					val eventParams: HashMap<String, String> = HashMap()
					eventParams["item_name"] = "shop_new_purchase"
					order.result!!.order_number?.let { eventParams["value"] = it }
					order.result!!.order_status?.let { eventParams["shipping"] = it }
					context?.let { TrackingEvent(it).logEventAdjust(TrackingEvent.AdjustEventID.shop_new_purchase.id, eventParams) }
					
					
					val firebaseParams: HashMap<String, String> = HashMap()
					firebaseParams["item_name"] = "purchase"
					order.result!!.order_number?.let { firebaseParams["value"] = it }
					order.result!!.order_status?.let { firebaseParams["shipping"] = it }
					context?.let { TrackingEvent(it).logEventFirebase(TrackingEvent.FirebaseEventID.shop_purchase_new_number.id, firebaseParams) }
				}
				
				
			}
			else
			{
				Toast.makeText(
					binding.btFinish.context,
					order.error?.firstOrNull() ?: "Unknown error",
					Toast.LENGTH_LONG
				)
					.show()
			}
		}
		else
		{
			Toast.makeText(
				binding.btFinish.context,
				order.error?.firstOrNull() ?: "Unknown error",
				Toast.LENGTH_LONG
			)
				.show()
		}
		
		// Reached on every path through this method, so the finish button is enabled once any
		// response has been handled.
		binding.btFinish.isEnabled = true
	}
	
	
	companion object {
		/**
		 * Creates the fragment without arguments; all of its data comes from OrderStorage and the
		 * view model.
		 */
		fun newInstance() = TrackingFragment()
	}
	
	
	
}
