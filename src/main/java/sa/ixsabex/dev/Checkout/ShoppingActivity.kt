/*
 * Runs a multi-step checkout inside one content container by swapping in fragments for SIM choice,
 * number choice, delivery and tracking, each added under the same tag so the visible step can
 * always be looked up by that tag. On start it shows a loading animation and waits for
 * InitViewModel's init response. On a fresh start it checks an existing order before picking the
 * first step; after recreation it only restores the header for the fragment the FragmentManager
 * brought back. A back-stack listener and openTracking keep the step header (title, marker offset,
 * done and pending dots) matched to the visible fragment. Back presses, city choices, permission
 * results and keyboard changes are forwarded to the current fragment.
 */
package sa.ixsabex.dev.Checkout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.brametor.android.core.util.LocaleUtilities
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.ArrayList
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.ActivityShoppingBinding
import sa.ixsabex.app2.databinding.LayoutHeaderBinding
import sa.ixsabex.dev.Checkout.delivery.CitySelectionListener
import sa.ixsabex.dev.Checkout.delivery.DeliveryFragment
import sa.ixsabex.dev.Checkout.delivery.OrderViewModel
import sa.ixsabex.dev.Checkout.delivery.map.OfficeMapController
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.City
import sa.ixsabex.dev.Checkout.models.InitResponse
import sa.ixsabex.dev.Checkout.models.Language
import sa.ixsabex.dev.Checkout.number.NumberFragment
import sa.ixsabex.dev.Checkout.repository.OrderStorage
import sa.ixsabex.dev.Checkout.sim.SimsFragment
import sa.ixsabex.dev.Checkout.tracking.TrackingFragment

class ShoppingActivity : AppCompatActivity(), CitySelectionListener {

    /**
     * Every replace in this class uses this tag, so findFragmentByTag(TAG) returns whichever step
     * fragment currently fills vg_content.
     */
    private val TAG = "checkout"
    /**
     * Name given to the entries pushed by openNumber and openDelivery. With entries SIM (unnamed),
     * Number and Delivery, rewind pops both named entries and leaves the SIM step showing.
     */
    private val BACKSTACK = "checkout-backstack"

    private lateinit var binding: ActivityShoppingBinding
    private lateinit var vg_header: LayoutHeaderBinding
    private lateinit var initViewModel: InitViewModel
    private lateinit var orderViewModel: OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShoppingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clears the selection held in SimsFragment's companion, which outlives any single
        // activity instance.
        SimsFragment.lastSelectedSku = ""

        this.initViewModel = ViewModelProviders.of(this).get(InitViewModel::class.java)
        // The factory constructs the view model directly, so this instance is not kept in the
        // activity's ViewModelStore.
        this.orderViewModel = ViewModelProvider.NewInstanceFactory().create(OrderViewModel::class.java)

        vg_header = binding.vgHeader
        // Flips the back arrow for the Arabic layout so it points toward the start edge.
        if (Cart.shared.language == Language.Arabic) {
            vg_header.ibBack.setRotation(180F)
        }
        vg_header.ibBack.setOnClickListener {
            goBack()
        }
        // The header stays hidden and the loading animation runs until startCheckout or
        // checkCurrentOrder reveals the header.
        vg_header.root.visibility = View.INVISIBLE
        binding.ivLoading.visibility = View.VISIBLE
        // as? yields null when the drawable is not an AnimationDrawable, and then no animation is
        // started.
        val frameAnimation = binding.ivLoading.drawable as? AnimationDrawable
        frameAnimation?.start()
        // A null init response closes the activity. The original savedInstanceState is passed on
        // so startCheckout can tell a fresh start from a restore.
        this.initViewModel.init.observe(this) {
            if (it != null) {
                startCheckout(it, savedInstanceState)
            } else {
                finish()
            }
        }

        // Keeps the header in step with the visible fragment after every push or pop.
        supportFragmentManager.addOnBackStackChangedListener { prepareHeaderForStep() }

        val activityRootView = findViewById<View>(R.id.vg_content)
        // Infers keyboard visibility from the gap between the window's root height and the content
        // height. For example, with a root of 2000 px, content of 1300 px and density 3, the gap
        // is 700 px and the threshold is 600 px, so keyboardShown is called. Nothing is reported
        // while DeliveryFragment is on its address screen.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
                    if (fragment is DeliveryFragment) {
                        if (!fragment.onAddressScreen()) {
                            val heightDiff = activityRootView.rootView.height - activityRootView.height
                            if (heightDiff > dpToPx(activityRootView.context, 200F)) { // if more than 200 dp, it's probably a keyboard...
                                fragment.keyboardShown()
                            } else {
                                fragment.keyboardHidden()
                            }
                        }
                    }
                }
            })

    }

    override fun attachBaseContext(newBase: Context) {
        // The locale is applied to the base context first, and ViewPump then wraps that localized
        // context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleUtilities.setCurrentDisplayAppLocale(newBase)))
    }

    private fun startCheckout(response: InitResponse, savedInstanceState: Bundle?) {
        // The session id becomes the cart's app token before any step fragment is shown.
        Cart.shared.appToken = response.sessionId
        if (savedInstanceState == null) {
            checkCurrentOrder()
        } else {
            binding.ivLoading.visibility = View.GONE
            vg_header.root.visibility = View.VISIBLE
            vg_header.root.post { prepareHeaderForStep() }
        }

    }

    // The header of the visible fragment. A null or unknown fragment falls back to the SIM header.
    private fun prepareHeaderForStep() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG)
        if (fragment is TrackingFragment) {
            prepareHeaderForTracking()
        } else if (fragment is DeliveryFragment) {
            prepareHeaderForDelivery()
        } else if (fragment is NumberFragment) {
            prepareHeaderForNumber()
        } else {
            prepareHeaderForSim()
        }
    }

    /**
     * An order number that is null or empty starts the flow at the SIM step. Otherwise the user
     * goes straight to tracking without any back-stack entry.
     */
    private fun proceedToStep() {
        val context = this
        val storage = OrderStorage(context)
        val orderNumber = storage.getOrderNumber()
        if (orderNumber.isNullOrEmpty()) {
            // The SIM entry is pushed without a name, so rewind's inclusive pop stops above it.
            // Because it is the first entry, goBack closes the activity while it is showing.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.vg_content, SimsFragment.newInstance(), TAG)
                    .addToBackStack(null)
                    .commit()
        } else {
            openTracking(true)
        }
    }

    private fun checkCurrentOrder() {
        //check current order
        val orderNumber = OrderStorage(this).getOrderNumber()
        if (orderNumber != null) {
            // Whatever comes back (null, a failure or any other status), the header is revealed
            // and proceedToStep runs. Only a successful result whose order_status is "delivered"
            // clears the saved order number and content, which makes proceedToStep open the SIM
            // step instead of tracking.
            orderViewModel.orderStatus(orderNumber).observe(this) {
                binding.ivLoading.visibility = View.GONE

                if (it != null) {
                    if (it.status == "success" && it.result != null) {
                        if (it.result.order_status.equals("delivered")) {
                            OrderStorage(vg_header.root.context).setOrderNumber(null)
                            OrderStorage(vg_header.root.context).saveOrderContent(ArrayList())
                        }
                    }
                }

                vg_header.root.visibility = View.VISIBLE
                proceedToStep()
            }
        } else {
            binding.ivLoading.visibility = View.GONE
            vg_header.root.visibility = View.VISIBLE
            proceedToStep()
        }
    }


    /**
     * For Arabic the animations are mirrored: the new step enters from the left and pop animations
     * run the opposite way, so forward motion follows the reading direction.
     */
    fun openNumber() {
        val transaction = supportFragmentManager.beginTransaction()
        if (Cart.shared.language == Language.Arabic) {
            transaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left)
        } else {
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
        }
        // Pushed under BACKSTACK so that rewind can pop it. The back-stack listener then updates
        // the header.
        transaction.replace(R.id.vg_content, NumberFragment.newInstance(), TAG)
            .addToBackStack(BACKSTACK)
            .commit()
    }

    /**
     * Mirrors openNumber's animations and back-stack naming for the delivery step.
     */
    fun openDelivery() {
        val transaction = supportFragmentManager.beginTransaction()
        if (Cart.shared.language == Language.Arabic) {
            transaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left)
        } else {
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
        }
        transaction.replace(R.id.vg_content, DeliveryFragment.newInstance(), TAG)
            .addToBackStack(BACKSTACK)
            .commit()
    }

    /**
     * With clearFlow the tracking fragment replaces the current step with no animation. Neither
     * branch adds a back-stack entry, so the listener does not fire and the tracking header is set
     * directly here.
     */
    fun openTracking(clearFlow: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (clearFlow) {
            transaction.replace(R.id.vg_content, TrackingFragment.newInstance(), TAG)
        } else {
            if (Cart.shared.language == Language.Arabic) {
                transaction.setCustomAnimations(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right,
                    R.anim.enter_from_right,
                    R.anim.exit_to_left)
            } else {
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right)
            }
            transaction.replace(R.id.vg_content, TrackingFragment.newInstance(), TAG)
        }
        transaction.commit()
        prepareHeaderForTracking()
    }

    fun finishShopping() {
        finish()
    }

    /**
     * "delivered" shows the third tracking icon and "shipped" the second. Any other value,
     * including null, shows the first.
     */
    fun populateStatusHeader(status: String?) {
        if (status == "delivered") {
            vg_header.ivTracking.setImageResource(R.drawable.icon_tracking3)
        } else if (status == "shipped") {
            vg_header.ivTracking.setImageResource(R.drawable.icon_tracking2)
        } else {
            vg_header.ivTracking.setImageResource(R.drawable.icon_tracking1)
        }
    }

    /**
     * The chosen city goes to the current fragment only if it implements CitySelectionListener;
     * otherwise it is dropped.
     */
    override fun didChoose(city: City) {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
        (fragment as? CitySelectionListener)?.didChoose(city)
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Pops every consecutive BACKSTACK-named entry from the top, including the named ones, which
     * returns to the unnamed entry below them.
     */
    fun rewind() {
        supportFragmentManager.popBackStack(BACKSTACK, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Back closes the activity when at most one entry remains or when tracking is showing. On
     * DeliveryFragment, its inner screens are closed in order (confirm, then OTP, then address)
     * before the fragment itself is popped.
     */
    private fun goBack() {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
        if (supportFragmentManager.backStackEntryCount <= 1 || fragment is TrackingFragment) {
            finish()
        } else {
            if (fragment is DeliveryFragment && fragment.onConfirmScreen()) {
                fragment.closeConfirmScreen()
            } else if (fragment is DeliveryFragment && fragment.onOtpScreen()) {
                fragment.closeOtpScreen()
            } else if (fragment is DeliveryFragment && fragment.onAddressScreen()) {
                fragment.closeAddressScreen()
            } else {
                // Pops now instead of queuing the pop, so the back-stack listener updates the
                // header within this call.
                supportFragmentManager.popBackStackImmediate()
            }

        }

    }

    /**
     * Shows every step as done, turns the back button into a close icon and slides the title
     * marker three steps along. For example, a 40 px circle and a 60 px line give a 300 px start
     * margin.
     */
    private fun prepareHeaderForTracking() {
        vg_header.ibBack.visibility = View.VISIBLE
        vg_header.ibBack.setImageResource(R.drawable.icon_close)
        vg_header.ivTrackingIcon.visibility = View.VISIBLE
        vg_header.ivTracking.visibility = View.VISIBLE
        vg_header.tvThumb.text = getString(R.string.tracking)
        val params = vg_header.tvThumb.layoutParams as? FrameLayout.LayoutParams
        // The animation starts from the marker's current margin. If the line has not been measured
        // yet, its width counts as 0 and only the circle heights move the marker.
        val valueAnimator = ValueAnimator.ofInt(params?.marginStart ?: 0, 3 * (resources.getDimensionPixelSize(R.dimen.header_circle_height) + vg_header.vStep1DoneLine.measuredWidth))
        valueAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            params?.marginStart = value
            // Gravity END is set only here; the other header methods change the margin but leave
            // the gravity unchanged.
            params?.gravity = Gravity.END
            vg_header.tvThumb.layoutParams = params
        }
        valueAnimator.start()
        vg_header.vStep1Done.visibility = View.VISIBLE
        vg_header.vStep1DoneLine.visibility = View.VISIBLE
        vg_header.vStep2Done.visibility = View.VISIBLE
        vg_header.vStep2DoneLine.visibility = View.VISIBLE
        vg_header.vStep3Done.visibility = View.VISIBLE
        vg_header.vStep3DoneLine.visibility = View.VISIBLE
        vg_header.vStep2.visibility = View.INVISIBLE
        vg_header.vStep3.visibility = View.INVISIBLE
    }

    /**
     * First step: the back button and tracking icons are hidden, the marker slides back to a
     * margin of 0 and no step is marked done.
     */
    private fun prepareHeaderForSim() {
        vg_header.ibBack.visibility = View.INVISIBLE
        vg_header.ivTrackingIcon.visibility = View.INVISIBLE
        vg_header.ivTracking.visibility = View.INVISIBLE
        vg_header.tvThumb.text = getString(R.string.choose_sim)
        val params = vg_header.tvThumb.layoutParams as? FrameLayout.LayoutParams
        val valueAnimator = ValueAnimator.ofInt(params?.marginStart ?: 0, 0)
        valueAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            params?.marginStart = value
            vg_header.tvThumb.layoutParams = params
        }
        valueAnimator.start()
        vg_header.vStep1Done.visibility = View.INVISIBLE
        vg_header.vStep1DoneLine.visibility = View.INVISIBLE
        vg_header.vStep2Done.visibility = View.INVISIBLE
        vg_header.vStep2DoneLine.visibility = View.INVISIBLE
        vg_header.vStep3Done.visibility = View.INVISIBLE
        vg_header.vStep3DoneLine.visibility = View.INVISIBLE
        vg_header.vStep2.visibility = View.VISIBLE
        vg_header.vStep3.visibility = View.VISIBLE
    }

    /**
     * Second step: the marker moves one circle-plus-line width, and only step 1 is shown as done.
     */
    private fun prepareHeaderForNumber() {
        vg_header.ibBack.visibility = View.VISIBLE
        vg_header.ibBack.setImageResource(R.drawable.icon_back)
        vg_header.ivTrackingIcon.visibility = View.INVISIBLE
        vg_header.ivTracking.visibility = View.INVISIBLE
        vg_header.tvThumb.text = getString(R.string.choose_number)
        val params = vg_header.tvThumb.layoutParams as? FrameLayout.LayoutParams
        val valueAnimator = ValueAnimator.ofInt(params?.marginStart ?: 0, (resources.getDimensionPixelSize(R.dimen.header_circle_height) + vg_header.vStep1DoneLine.measuredWidth))
        valueAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            params?.marginStart = value
            vg_header.tvThumb.layoutParams = params
        }
        valueAnimator.start()
        vg_header.vStep1Done.visibility = View.VISIBLE
        vg_header.vStep1DoneLine.visibility = View.VISIBLE
        vg_header.vStep2Done.visibility = View.INVISIBLE
        vg_header.vStep2DoneLine.visibility = View.INVISIBLE
        vg_header.vStep3Done.visibility = View.INVISIBLE
        vg_header.vStep3DoneLine.visibility = View.INVISIBLE
        vg_header.vStep2.visibility = View.VISIBLE
        vg_header.vStep3.visibility = View.VISIBLE
    }

    /**
     * Third step: the marker moves two widths (200 px with the sizes above), steps 1 and 2 are
     * shown as done, and the pending dot for step 2 is hidden.
     */
    private fun prepareHeaderForDelivery() {
        vg_header.ibBack.visibility = View.VISIBLE
        vg_header.ibBack.setImageResource(R.drawable.icon_back)
        vg_header.ivTrackingIcon.visibility = View.INVISIBLE
        vg_header.ivTracking.visibility = View.INVISIBLE
        vg_header.tvThumb.text = getString(R.string.delivery)
        val params = vg_header.tvThumb.layoutParams as? FrameLayout.LayoutParams
        val valueAnimator = ValueAnimator.ofInt(params?.marginStart ?: 0, 2 * (resources.getDimensionPixelSize(R.dimen.header_circle_height) + vg_header.vStep1DoneLine.measuredWidth))
        valueAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            params?.marginStart = value
            vg_header.tvThumb.layoutParams = params
        }
        valueAnimator.start()
        vg_header.vStep1Done.visibility = View.VISIBLE
        vg_header.vStep1DoneLine.visibility = View.VISIBLE
        vg_header.vStep2Done.visibility = View.VISIBLE
        vg_header.vStep2DoneLine.visibility = View.VISIBLE
        vg_header.vStep3Done.visibility = View.INVISIBLE
        vg_header.vStep3DoneLine.visibility = View.INVISIBLE
        vg_header.vStep2.visibility = View.INVISIBLE
        vg_header.vStep3.visibility = View.VISIBLE
    }

    /**
     * Shows the message as a long toast tied to this activity.
     */
    fun showAlert(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Location-permission results reach DeliveryFragment only if it is the current fragment;
        // otherwise they are dropped. Any other request code goes to the default handling.
        when (requestCode) {
            OfficeMapController.LOCATION_PERMISSION_REQUEST_CODE -> {
                val fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
                if (fragment is DeliveryFragment) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * Converts dp to pixels using the display density. For example, 200 dp at density 2.75
         * gives 550 px.
         */
        fun dpToPx(context: Context, valueInDp: Float): Float {
            val metrics: DisplayMetrics = context.resources.displayMetrics
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                valueInDp,
                metrics
            )
        }
    }

}
