/*
 * Lets the user pick or verify a phone number for each SIM in the shared cart, then saves the
 * choices and moves on to delivery. onViewCreated builds the total, OTP and SIM-number controllers
 * and loads the number list from NumbersViewModel into SimNumbersController. SimNumbersController
 * calls back through SimNumbersControllerListener to drive the Next and Verify buttons. Verifying
 * sends an OTP, keeps the returned token in Cart.shared.verifyPhoneToken and shows OtpController,
 * whose callbacks check the code and pick the number. Every number still listed in the adapter is
 * cancelled when the fragment is destroyed.
 */
package sa.ixsabex.dev.Checkout.number

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.FragmentNumberBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.TrackingEvent
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.CartListener
import sa.ixsabex.dev.Checkout.models.Msisdn
import sa.ixsabex.dev.Checkout.models.PhoneNumber
import sa.ixsabex.dev.Checkout.repository.OrderStorage
import sa.ixsabex.dev.Checkout.shared.OtpController
import sa.ixsabex.dev.Checkout.shared.OtpControllerListener
import sa.ixsabex.dev.Checkout.shared.TotalController
import java.util.Locale

/**
 * Acts as the listener for Cart.shared, OtpController and SimNumbersController, so its override
 * methods are called by those objects rather than by this class.
 */
class NumberFragment : Fragment(), CartListener,
    OtpControllerListener,
    SimNumbersControllerListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws a NullPointerException.
     */
    private var _binding: FragmentNumberBinding? = null
    private val binding get() = _binding!!
    /**
     * These controllers are assigned in onViewCreated, so any listener callback that arrives
     * before then would throw UninitializedPropertyAccessException.
     */
    private lateinit var totalController: TotalController
    private lateinit var otpController: OtpController
    private lateinit var simNumbersController: SimNumbersController

    private lateinit var numbersViewModel: NumbersViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The total is shown read-only here, and the SIM controller gets the whole root view
        // rather than a sub-layout.
        totalController = TotalController(binding.vgTotal2.root)
        totalController.editable(false)
        otpController = OtpController(binding.vgOtp.root, this)
        simNumbersController = SimNumbersController(view as ViewGroup, this)

        // Both buttons start disabled; validateNextButton and validateVerifyButton enable them
        // later, based on the SIM controller's state.
        binding.btNext.apply {
            isEnabled = false
            setBackgroundColor(resources.getColor(R.color.disabled_color))
            setOnClickListener { nextAction() }
        }

        binding.btVerify.apply {
            isEnabled = false
            setBackgroundColor(resources.getColor(R.color.disabled_color))
            setOnClickListener { verifyPhoneNumber() }
        }

        numbersViewModel = ViewModelProviders.of(this).get(NumbersViewModel::class.java)
        // Null means nothing needs cancelling after this first load.
        loadNumbers(null)

        HashMap<String, String>(1).apply {
            this["item_name"] = "NumberFragment"
            context?.let { TrackingEvent(it).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.screen_viewed.id, customParams = this) }
            context?.let { TrackingEvent(it).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.viewed_screen.id, customParams = this)}
        }

    }

    /**
     * Clearing the binding lets the view be released while the fragment instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A null response counts as unauthorized and closes the activity. Otherwise the new number map
     * is shown first and only then are numbersToCancel released, so the old numbers stay listed
     * until their replacements arrive.
     */
    private fun loadNumbers(numbersToCancel: ArrayList<Msisdn>?) {
        numbersViewModel.loadNumbers().observe(viewLifecycleOwner, {
            if(it != null) {
                val body = it
                body.msisdnCodemap?.let { map -> simNumbersController.update(map) }
                // Null and empty lists both skip the cancel call; for example, cancelFree with no
                // unchosen items only reloads.
                if ((numbersToCancel?.size ?: 0) > 0) {
                    numbersToCancel?.let { msisdns -> cancelNumbers(msisdns) }
                }
            } else {
                Toast.makeText(context, getString(R.string.unauthorized), Toast.LENGTH_LONG).show()
                activity?.finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Attached only while started, so cart changes made while this screen is stopped do not
        // trigger cartContentChanged.
        Cart.shared.attachListener(this)
    }

    override fun onStop() {
        super.onStop()
        Cart.shared.deteachListener(this)
        // Hides the soft keyboard when the screen stops, using whichever view holds focus.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

    /**
     * Hides the keyboard, shows the loading overlay and requests an OTP for the current phone. On
     * success the token saved in Cart.shared is what onVerifyOtp later needs. On failure the first
     * server error is shown. A null response closes the activity without hiding the overlay.
     */
    private fun verifyPhoneNumber() {
        val view = activity?.currentFocus
        if (view != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        var loadingDrawable = binding.ivLoading.drawable
        if (loadingDrawable is AnimationDrawable) {
            loadingDrawable.start()
        }
        binding.vgLoading.visibility = View.VISIBLE

        // The prefix is joined straight onto currentPhone() with no separator; the OTP dialog is
        // given the number without it.
        numbersViewModel.sendOtp("966${simNumbersController.currentPhone()}").observe(viewLifecycleOwner, {
            if(it != null) {
                val body = it
                if(body.status == "success") {
                    Cart.shared.verifyPhoneToken = body.headers._token
                    otpController.show(number = simNumbersController.currentPhone())
                } else {
                    Toast.makeText(binding.btVerify.context, body.error?.first(), Toast.LENGTH_LONG).show()
                }
                binding.vgLoading.visibility = View.GONE
            } else {
                Toast.makeText(context, getString(R.string.unauthorized), Toast.LENGTH_LONG).show()
                activity?.finish()
            }
        })
        // This event is logged as soon as the request is made, whatever its result.
        HashMap<String, String>(1).apply {
            this["item_name"] = "shop_verified_number_mnp"
            this["value"] = "966${simNumbersController.currentPhone()}"
            context?.let { TrackingEvent(it).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_verified_number_mnp.id, customParams = this) }
            context?.let { TrackingEvent(it).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_verified_number_mnp.id, customParams = this)}
        }

    }

    /**
     * With every SIM filled, all SIMs are saved to OrderStorage, delivery is opened and one event
     * is logged per SIM. Otherwise selection moves on: for example, 3 SIMs with 2 filled calls
     * selectNextSim.
     */
    private fun nextAction() {
        if(simNumbersController.filledSims().size == simNumbersController.simsCount()) {
            OrderStorage(requireContext()).saveOrderContent(ArrayList(simNumbersController.allSims()))
            (activity as? ShoppingActivity)?.openDelivery()
            for (sim in simNumbersController.allSims()) {
                val customParams = HashMap<String, String>()
                customParams["item_name"] = sim.title
                // Two decimals in Locale.US, e.g. 49.5 becomes "49.50".
                customParams["price"] = String.format(Locale.US, "%.2f", sim.final_price.value.toDouble())
                customParams["currency"] = sim.final_price.currency
                TrackingEvent(requireContext()).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_selected_number_new.id, customParams)
                TrackingEvent(requireContext()).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_selected_number_new.id, customParams)
            }
        } else {
            simNumbersController.selectNextSim()
        }
    }

    /**
     * Next is enabled when all SIMs are filled or the SIM at the selected position has a choice;
     * otherwise it is disabled and greyed.
     */
    private fun validateNextButton() {
        if(simNumbersController.filledSims().size == simNumbersController.simsCount()) {
            binding.btNext.isEnabled = true
            binding.btNext.setBackgroundColor(binding.btNext.resources.getColor(R.color.colorPrimary))
        } else if(simNumbersController.choosen(simNumbersController.selectedPosition) != null) {
            binding.btNext.isEnabled = true
            binding.btNext.setBackgroundColor(binding.btNext.resources.getColor(R.color.colorPrimary))
        } else {
            binding.btNext.isEnabled = false
            binding.btNext.setBackgroundColor(binding.btNext.resources.getColor(R.color.disabled_color))
        }
    }

    /**
     * Collects every listed number not marked chosen (null counts as not chosen) and passes them
     * to loadNumbers, which cancels them only after the fresh list arrives. A null adapter gives
     * an empty list, so it just reloads.
     */
    private fun cancelFree() {
        val free = ArrayList<Msisdn>()
        simNumbersController.numbersAdapter?.items?.forEach {
            if(it.choosen != true) {
                free.add(Msisdn(it.msisdn, it.reservationCode))
            }
        }
        loadNumbers(free)
    }

    /**
     * observeForever is not tied to a lifecycle, so it still takes effect when called from
     * onDestroy after the view lifecycle has ended.
     */
    private fun cancelNumbers(numbers: ArrayList<Msisdn>) {
        numbersViewModel.cancelNumbers(numbers).observeForever({
        })
    }

    /**
     * Unlike cancelFree, this includes chosen numbers too.
     */
    private fun cancelAll() {
        val toCancel = ArrayList<Msisdn>()
        simNumbersController.numbersAdapter?.items?.forEach {
            toCancel.add(Msisdn(it.msisdn, it.reservationCode))
        }
        cancelNumbers(toCancel)
    }

    /**
     * Runs before super.onDestroy so the controller and view model are still reachable.
     */
    override fun onDestroy() {
        cancelAll()
        super.onDestroy()
    }

    /**
     * Any cart change sends the user back to the previous screen.
     */
    override fun cartContentChanged() {
        activity?.onBackPressed()
    }

    /**
     * Only a successful close changes state: the verified number is stored as an "existing"
     * PhoneNumber with its donor at the selected position, Verify is disabled and hidden, Next is
     * shown and re-checked. Hiding Verify through setVerifyButtonVisibility also logs the "new"
     * number-type event.
     */
    override fun onVerifyClosed(success: Boolean) {
        if(success) {
            val phone = PhoneNumber("966${simNumbersController.currentPhone()}", "existing", true, simNumbersController.currentDonar())
            simNumbersController.choose(phone, simNumbersController.selectedPosition)
            validateVerifyButton(false)
            setVerifyButtonVisibility(false)
            validateNextButton()
        }
    }

    override fun onVerifyError(message: String) {
        Toast.makeText(binding.btVerify.context, message, Toast.LENGTH_LONG).show()
    }

    override fun onSendAgain() {
        verifyPhoneNumber()
    }

    /**
     * Does nothing unless verifyPhoneNumber has stored a token. The result is observed with the
     * fragment itself as owner, not viewLifecycleOwner; a null response closes the activity.
     */
    override fun onVerifyOtp(otp: String, phone: String) {
        Cart.shared.verifyPhoneToken?.let {
            numbersViewModel.verifyOtp(otp = otp, token = it, phone = "966${phone}").observe(this, { otpResponse ->
                if(otpResponse != null) {
                    val body = otpResponse
                    if(body.status == "success") {
                        otpController.otpSuccess()
                        val customParams = HashMap<String, String>()
                        customParams["item_name"] = "shop_completed_mgm"
                        context?.let { ctx -> TrackingEvent(ctx).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_completed_mgm.id, customParams = customParams) }
                        context?.let { ctx -> TrackingEvent(ctx).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_completed_mgm.id, customParams = customParams) }
                    } else {
                        otpController.otpFailed()
                    }
                } else {
                    Toast.makeText(context, getString(R.string.unauthorized), Toast.LENGTH_LONG).show()
                    activity?.finish()
                }
            })
        }
    }

    /**
     * Releases the unchosen numbers and loads a new set.
     */
    override fun shouldRefreshNumbers() {
        cancelFree()
        val customParams = HashMap<String, String>()
        customParams["item_name"] = "shop_refreshed_numbers"
        context?.let { TrackingEvent(it).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_refreshed_numbers.id, customParams = customParams) }
        context?.let { TrackingEvent(it).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_refreshed_numbers.id, customParams = customParams) }
    }

    override fun didChoose() {
        validateNextButton()
    }

    override fun openPlans() {
        activity?.onBackPressed()
    }

    /**
     * Exactly one of Next and Verify is visible after each call, and every call logs a number-type
     * event, "existing" for Verify and "new" for Next.
     */
    override fun setVerifyButtonVisibility(value: Boolean) {
        if(value) {
            binding.btNext.visibility = View.GONE
            binding.btVerify.visibility = View.VISIBLE

            HashMap<String, String>(1).apply {
                this["item_name"] = "existing"
                context?.let { TrackingEvent(it).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_selected_number_type.id, customParams = this) }
                context?.let { TrackingEvent(it).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_selected_number_type.id, customParams = this) }
            }

        } else {
            binding.btNext.visibility = View.VISIBLE
            binding.btVerify.visibility = View.GONE

            HashMap<String, String>(1).apply {
                this["item_name"] = "new"
                context?.let { TrackingEvent(it).logEventAdjust(adjust_name = TrackingEvent.AdjustEventID.shop_selected_number_type.id, customParams = this) }
                context?.let { TrackingEvent(it).logEventFirebase(firebase_name = TrackingEvent.FirebaseEventID.shop_selected_number_type.id, customParams = this) }
            }

        }
    }

    /**
     * Toggles only Verify's enabled state and colour; its visibility is set by
     * setVerifyButtonVisibility.
     */
    override fun validateVerifyButton(value: Boolean) {
        if(value) {
            binding.btVerify.isEnabled = true
            binding.btVerify.setBackgroundColor(binding.btVerify.resources.getColor(R.color.colorPrimary))
        } else {
            binding.btVerify.isEnabled = false
            binding.btVerify.setBackgroundColor(binding.btVerify.resources.getColor(R.color.disabled_color))
        }
    }

    companion object {
        fun newInstance() = NumberFragment()
    }

}
