/*
 * Shows the SIM offers from SimsViewModel in a horizontal, snapping list. It keeps the Next button
 * and the total panel in step with the shared Cart. The fragment is registered as a CartListener
 * only between onStart and onStop, which fall after onViewCreated and before onDestroyView.
 * Because of that, cartContentChanged only runs while binding and totalController exist. The
 * layout differs in single-SIM mode (Cart.LIMIT == 1), and in that mode a non-empty cart sends the
 * user straight on to the number step.
 */
package sa.ixsabex.dev.Checkout.sim

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.FragmentSimsBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.TrackingEvent
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.CartListener
import sa.ixsabex.dev.Checkout.models.SimsResponse
import sa.ixsabex.dev.Checkout.shared.TotalController
import java.util.Locale

class SimsFragment : Fragment(), CartListener {

    private var _binding: FragmentSimsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Both must be set in onViewCreated before the Next click handler or cartContentChanged can
     * touch them.
     */
    private lateinit var simsViewModel: SimsViewModel
    private lateinit var totalController: TotalController

    companion object {
        fun newInstance() = SimsFragment()
        /**
         * Kept in the companion, so it is shared by all instances and outlives any one fragment.
         * It is only read here, to restore the list position in populate.
         */
        var lastSelectedSku: String = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSimsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val map = hashMapOf(
            "item_name" to "SimsFragment"
        )
        context?.let {
            TrackingEvent(it).logEventAdjust(TrackingEvent.AdjustEventID.screen_viewed.id, map)
            TrackingEvent(it).logEventFirebase(TrackingEvent.FirebaseEventID.viewed_screen.id, map)
        }

        binding.ivLoading.visibility = View.GONE

        val btNext = binding.btNext
        // Sets the button's first state from the cart's current contents. cartContentChanged
        // applies the same rule later.
        if (Cart.shared.cart().size == 0) {
            btNext.isEnabled = false
            btNext.setBackgroundColor(btNext.resources.getColor(R.color.disabled_color))
        } else {
            btNext.isEnabled = true
            btNext.setBackgroundColor(btNext.resources.getColor(R.color.colorPrimary))
        }
        btNext.setOnClickListener {
            // Closes an open total panel before moving on to the number step.
            if (totalController.isOpened) {
                totalController.close()
            }
            (activity as? ShoppingActivity)?.openNumber()
        }

        // In single-SIM mode, the single-mode text's height is added to the list's bottom margin
        // and that text is made visible.
        if (Cart.LIMIT == 1) {
            val param = binding.rvSims.layoutParams as FrameLayout.LayoutParams
            param.bottomMargin =
                resources.getDimensionPixelSize(R.dimen.sims_list_bottom) + resources.getDimensionPixelSize(
                    R.dimen.single_mode_height
                )
            binding.rvSims.layoutParams = param
            binding.tvSingleMode.visibility = View.VISIBLE
        } else {
            val param = binding.rvSims.layoutParams as FrameLayout.LayoutParams
            param.bottomMargin = resources.getDimensionPixelSize(R.dimen.sims_list_bottom)
            binding.rvSims.layoutParams = param
            binding.tvSingleMode.visibility = View.GONE

        }
        // Created before loading starts so that later cart events can refresh it. It is marked
        // editable on this screen.
        totalController = TotalController(binding.vgTotal1.root)
        totalController.editable(true)

        // Scoped to this fragment, so the view model and its loaded data are kept across view
        // recreation while the fragment lives.
        simsViewModel = ViewModelProviders.of(this).get(SimsViewModel::class.java)

        context?.let { ctx ->
            (binding.ivLoading.drawable as? AnimationDrawable)?.start()
            binding.ivLoading.visibility = View.VISIBLE
            loadSims(ctx)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        Cart.shared.attachListener(this)
    }


    override fun onStop() {
        super.onStop()
        Cart.shared.deteachListener(this)
    }


    private fun loadSims(ctx: Context) {
        // Observed with the view's lifecycle so updates stop when the view is destroyed. A null
        // value means the load failed, and the fragment then shows the unauthorized message and
        // closes the activity.
        simsViewModel.loadSims.observe(viewLifecycleOwner, {
            if (it != null) {
                populate(it, ctx)
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.unauthorized),
                    Toast.LENGTH_LONG
                ).show()
                activity?.finish()
            }
        })
    }

    private fun populate(simsResponse: SimsResponse, ctx: Context) {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels

        binding.rvSims.adapter = SimsAdapter(simsResponse.result.variants, ctx, width)
        binding.rvSims.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        LinearSnapHelper().attachToRecyclerView(binding.rvSims)

        // Scrolls to the last chosen SKU if it is found past the first item. An index of 0 needs
        // no scroll, and -1 (not found) is skipped, so the list stays at the start.
        if (lastSelectedSku.isNotEmpty()) {
            val index = simsResponse.result.variants.indexOfFirst { it.sku == lastSelectedSku }
            if (index > 0) {
                binding.rvSims.scrollToPosition(index)
            }
        }
        binding.ivLoading.visibility = View.GONE
    }


    /**
     * Called by Cart on each content change while this fragment is attached as a listener.
     */
    override fun cartContentChanged() {
        if (Cart.shared.cart().size > 0) {
            binding.btNext.isEnabled = true
            binding.btNext.setBackgroundColor(binding.btNext.resources.getColor(R.color.colorPrimary))
        } else {
            binding.btNext.isEnabled = false
            binding.btNext.setBackgroundColor(binding.btNext.resources.getColor(R.color.disabled_color))
        }
        totalController.refresh()

        // In single-SIM mode, adding a SIM moves straight to the number step. Otherwise the total
        // panel is opened if it is not already open.
        if (Cart.LIMIT == 1 && Cart.shared.cart().size > 0) {
            (activity as? ShoppingActivity)?.openNumber()
        } else {
            if (!totalController.isOpened) {
                totalController.open()
            }
        }


        // Logs an add_to_cart event for every SIM now in the cart, not just the one that changed,
        // so each change logs the whole cart again.
        if (Cart.shared.cart().size > 0) {
            val sims = Cart.shared.cart()
            for (sim in sims) {
                // The price is rounded to a whole number with a US locale. For example, 49.99
                // becomes "50".
                val map = hashMapOf(
                    "item_name" to sim.title,
                    "price" to String.format(Locale.US, "%.0f", sim.final_price.value.toDouble()),
                    "currency" to sim.final_price.currency
                )
                context?.let {
                    TrackingEvent(it).logEventAdjust(
                        TrackingEvent.AdjustEventID.add_to_cart.id,
                        map
                    )
                }
                context?.let {
                    TrackingEvent(it).logEventFirebase(
                        TrackingEvent.FirebaseEventID.add_to_cart.id,
                        map
                    )
                }
            }
        }
    }
}
