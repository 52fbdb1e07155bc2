/*
 * Collects delivery details (name, email, city, address and a Saudi phone number), verifies the
 * phone with a one-time code, shows a confirmation step, then submits the order and hands over to
 * tracking. Field watchers only recolour the Verify button. Verify validates the form, requests a
 * code through NumbersViewModel and keeps the returned token in Cart.shared for the later check. A
 * successful check sets phoneVerified, which gates the confirmation and order steps. Codes can
 * also be filled in from an SMS through the user-consent flow: receiver, consent activity,
 * onActivityResult, OtpController.
 */
package sa.ixsabex.dev.Checkout.delivery

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.location.Address
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.util.PatternsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.regex.Pattern

import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.FragmentDeliveryBinding
import sa.ixsabex.dev.Checkout.ShoppingActivity
import sa.ixsabex.dev.Checkout.TrackingEvent
import sa.ixsabex.dev.Checkout.delivery.map.OfficeMapController
import sa.ixsabex.dev.Checkout.delivery.map.PermissionUtils
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.CartListener
import sa.ixsabex.dev.Checkout.models.City
import sa.ixsabex.dev.Checkout.models.Language
import sa.ixsabex.dev.Checkout.number.NumbersViewModel
import sa.ixsabex.dev.Checkout.repository.OrderStorage
import sa.ixsabex.dev.Checkout.shared.OtpController
import sa.ixsabex.dev.Checkout.shared.OtpControllerListener
import sa.ixsabex.dev.Checkout.shared.TotalController

/**
 * Receives the OTP controller's callbacks (verify, send again, error, closed), cart change notices
 * and the city chosen in the city list. The public screen and keyboard methods let the host
 * activity query and drive the overlays and the bottom buttons.
 */
class DeliveryFragment : Fragment(), OtpControllerListener, CartListener, CitySelectionListener {
    companion object {
        fun newInstance(): DeliveryFragment {
            return DeliveryFragment()
        }
    }

    private var _binding: FragmentDeliveryBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout, so every method that touches
     * views must run while a view exists.
     */
    private val binding get() = _binding!!
    private lateinit var totalController: TotalController
    /**
     * Assigned in onViewCreated; the lifecycle overrides below forward to it, so they depend on
     * onViewCreated having run first.
     */
    private lateinit var officeMapController: OfficeMapController
    private lateinit var otpController: OtpController
    private lateinit var confirmOrderController: ConfirmOrderController
    private lateinit var numbersViewModel: NumbersViewModel
    private lateinit var orderViewModel: OrderViewModel

    /**
     * Request code for the SMS consent activity; onActivityResult reacts only to this value.
     */
    private val SMS_CONSENT_REQUEST = 2

    /**
     * Gates confirmOrder and createOrder. It is set only through onVerifyClosed and cleared by
     * closeConfirmScreen, and it is kept across recreation through the saved-state bundle.
     */
    private var phoneVerified = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewStateRestored.
        outState.putBoolean("phoneVerified", phoneVerified)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restore the UI state here
        phoneVerified = savedInstanceState?.getBoolean("phoneVerified") ?: false
        // Runs after onViewCreated, so the views exist. With no saved state this passes false and
        // only re-enables the number field; with a saved true it replays the verified path,
        // including the automatic Next click.
        onVerifyClosed(phoneVerified)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentDeliveryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The cart listener is attached only between onStart and onStop, so cartContentChanged
        // fires only while the fragment is started.
        Cart.shared.attachListener(this)
        // The map controller gets each lifecycle step at the same point as the fragment.
        officeMapController.onStart()
    }

    override fun onStop() {
        super.onStop()
        Cart.shared.deteachListener(this)
        officeMapController.onStop()
    }

    override fun onResume() {
        super.onResume()
        officeMapController.onResume()
    }

    override fun onPause() {
        super.onPause()
        officeMapController.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        officeMapController.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vgOfficeMap = binding.vgOfficeMap.root

        // The callback receives the tapped office button. Only a button whose tag is an
        // android.location.Address has any effect; otherwise the form stays as it is.
        officeMapController = OfficeMapController(vgOfficeMap) { btnOffice ->
            (btnOffice?.tag as? Address)?.let { address ->
                // Modify the address
                binding.vgOfficeMap.root.visibility = View.GONE

                // The city label takes the locality even if it does not match a name from the city
                // list.
                binding.tvCity.text = address.locality

                // Build address
                val addressStr = StringBuilder()
                // Null parts are skipped, and each present part is followed by ", ". Example:
                // country "Saudi Arabia", no thoroughfare, subLocality "Al Olaya", adminArea
                // "Riyadh", no postal code builds "Saudi Arabia, Al Olaya, Riyadh, ".
                address.countryName?.let { addressStr.append(it).append(", ") }
                address.thoroughfare?.let { addressStr.append(it).append(", ") }
                address.subLocality?.let { addressStr.append(it).append(", ") }
                address.adminArea?.let { addressStr.append(it).append(", ") }
                address.postalCode?.let { addressStr.append(it).append(", ") }
                // Drops the final separator, so the example above ends as "Saudi Arabia, Al Olaya,
                // Riyadh". If every part is null, the text stays empty.
                if (addressStr.endsWith(", "))
                    addressStr.setLength(
                        addressStr.length - 2
                    )
                // setText fires the address watcher, so the Verify colour is re-evaluated.
                binding.etAddress.setText(addressStr.toString().trim())
            }
        }

        totalController = TotalController(binding.vgTotal3.root)
        totalController.editable(false)

        // Passing this makes the fragment the target of onVerifyOtp, onSendAgain, onVerifyError
        // and onVerifyClosed.
        otpController = OtpController(binding.vgDeliveryOtp.root, this)

        confirmOrderController = ConfirmOrderController(binding.vgConfirmOrder.root)

        // Scoped to this fragment, so both view models live as long as the fragment rather than
        // the activity.
        numbersViewModel = ViewModelProviders.of(this).get(NumbersViewModel::class.java)
        orderViewModel = ViewModelProviders.of(this).get(OrderViewModel::class.java)

        // INVISIBLE rather than GONE keeps each error label's space, so showing an error does not
        // shift the form.
        binding.tvNameError.visibility = View.INVISIBLE
        binding.tvEmailError.visibility = View.INVISIBLE
        binding.tvAddressError.visibility = View.INVISIBLE
        binding.tvPhoneError.visibility = View.INVISIBLE

        // The code field starts hidden behind this hint. Whatever is typed there is sent as-is
        // with the order in createOrder.
        binding.vgCodeHint.setOnClickListener {
            binding.vgCodeHint.visibility = View.GONE
            binding.tvCodeIntro.visibility = View.VISIBLE
            binding.etCode.visibility = View.VISIBLE
        }

        // The city opens the city list over the form; the chosen city comes back through the
        // activity (didChoose).
        binding.tvCity.setOnClickListener {
            // The tag "cities" is what didChoose uses to find and remove this list.
            parentFragmentManager.beginTransaction().add(android.R.id.content, CitiesDialog(), "cities").commit()
        }

        // Each watched field re-runs the non-confirm validation on every edit. This only recolours
        // Verify.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(res: Editable?) {
                deliveryFieldChanged()
            }
        })
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(res: Editable?) {
                deliveryFieldChanged()
            }
        })

        // From the number field, Next tries the confirmation step. It does nothing until the form
        // is valid and the phone is verified.
        binding.etExistingNumber.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                hideKeyboard()
                confirmOrder()
                true
            } else false
        }

        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(res: Editable?) {
                deliveryFieldChanged()
            }
        })

        // Three bottom buttons form a sequence: Verify, then Next after verification, then
        // OrderConfirm on the confirmation screen. Only Verify starts visible.
        binding.btOrderConfirm.let { button ->
            button.visibility = View.GONE
            button.isEnabled = true
            button.setBackgroundResource(R.color.colorPrimary)
            button.setOnClickListener {
                confirmed()
            }
        }

        binding.btNext.let { button ->
            button.visibility = View.GONE
            button.isEnabled = true
            button.setBackgroundResource(R.color.colorPrimary)
            button.setOnClickListener {
                confirmOrder()
            }
        }

        binding.btVerify.let { button ->
            button.visibility = View.VISIBLE
            // Only the colour signals readiness; the button is never disabled, and each click
            // re-validates in verifyPhoneNumber.
            button.setBackgroundResource(R.color.disabled_color)
            button.setOnClickListener {
                verifyPhoneNumber()
            }
        }

        binding.etExistingNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(res: Editable?) {
                deliveryFieldChanged()
            }
        })

        binding.etCode.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                verifyPhoneNumber()
                true
            } else false
        }

        // Arabic right-aligns the four text fields; any other language left-aligns them.
        if (Cart.shared.language == Language.Arabic) {
            binding.etAddress.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            binding.etName.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            binding.etEmail.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            binding.etExistingNumber.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            binding.etAddress.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            binding.etName.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            binding.etEmail.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            binding.etExistingNumber.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        // Listens for SMS Retriever broadcasts from onViewCreated until onDestroyView. The two
        // must stay paired, or unregisterReceiver will throw for a receiver that was never
        // registered.
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            // On Android 14 and newer, the receiver is registered as not exported.
            requireContext().registerReceiver(smsVerificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else
            requireContext().registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)

        // Each screen view is logged to both Adjust and Firebase with the same parameters.
        val eventParams = HashMap<String, String>()
        eventParams[FirebaseAnalytics.Param.ITEM_NAME] =
            "DeliveryFragment"
        val adjustTracking = TrackingEvent(requireContext())
        adjustTracking.logEventAdjust(
            TrackingEvent.AdjustEventID.screen_viewed.id,
            eventParams
        )
        val firebaseTracking = TrackingEvent(requireContext())
        firebaseTracking.logEventFirebase(
            TrackingEvent.FirebaseEventID.viewed_screen.id,
            eventParams
        )
    }

    override fun onDestroyView() {
        context?.unregisterReceiver(smsVerificationReceiver)
        super.onDestroyView()
    }

    /**
     * Opens the confirmation sheet. Nothing happens unless the full validation passes, which also
     * shows any error labels, and the phone is verified.
     */
    private fun confirmOrder() {
        val formValid = formValid(true)
        if (formValid && phoneVerified) {
            // The confirmation shows city and address joined, while createOrder sends them as
            // separate fields.
            val address = binding.tvCity.text.toString() + ", " + binding.etAddress.text
            var phoneNumber = binding.etExistingNumber.text.toString()
            // A 10-character number with a leading "0" loses it, so "0512345678" becomes
            // "512345678" and is sent as "966512345678". A 12-character number already carries the
            // country code, which is removed before the prefix is added.
            if (phoneNumber.startsWith("0") && phoneNumber.length == 10) {
                phoneNumber = phoneNumber.removePrefix("0")
            } else if (phoneNumber.length == 12) {
                phoneNumber = phoneNumber.removePrefix("966")
            }
            // Swaps Next for OrderConfirm, so the next tap goes through confirmed to createOrder.
            binding.btNext.visibility = View.GONE
            binding.btOrderConfirm.visibility = View.VISIBLE
            confirmOrderController.show(address, "966$phoneNumber")
        }
    }

    /**
     * Submits the order. It re-checks the same two conditions as confirmOrder, so it does nothing
     * if the form changed into an invalid state or verification was reset.
     */
    private fun createOrder() {
        val formValid = formValid(true)
        if (formValid && phoneVerified) {
            val drawable = binding.ivLoading.drawable as? AnimationDrawable
            drawable?.start()
            // The loading overlay stays until the observer receives a result.
            binding.vgLoading.visibility = View.VISIBLE
            var phoneNumber = binding.etExistingNumber.text.toString()
            if (phoneNumber.startsWith("0") && phoneNumber.length == 10) {
                phoneNumber = phoneNumber.removePrefix("0")
            } else if (phoneNumber.length == 12) {
                phoneNumber = phoneNumber.removePrefix("966")
            }
            // For Arabic, "ar" and a fixed Arabic text are sent; for any other language, both stay
            // null.
            var language: String? = null
            var language_name: String? = null
            if (Cart.shared.language == Language.Arabic) {
                language = "ar"
                language_name = "المملكة العربية السعودية"
            }
            // Observing with viewLifecycleOwner drops the result if the view is destroyed first.
            orderViewModel.createOrder(
                binding.etEmail.text.toString(),
                "966$phoneNumber",
                binding.etAddress.text.toString(),
                binding.tvCity.text.toString(),
                binding.etName.text.toString(),
                binding.etCode.text.toString(),
                language, language_name
            ).observe(viewLifecycleOwner) {
                binding.vgLoading.visibility = View.GONE
                // Tracking opens only when the status is "success" and an order number is present.
                // A success without a number is reported like a failure.
                if (it?.status == "success") {
                    it.result?.order_number?.let { orderId ->
                        val orderStore = OrderStorage(binding.btNext.context)
                        orderStore.setOrderNumber(orderId)
                        orderStore.saveCartContent()
                        (activity as? ShoppingActivity)?.openTracking(false)
                    } ?: kotlin.run {
                        Toast.makeText(
                            binding.btNext.context,
                            it?.error?.firstOrNull() ?: "Unknown error",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        binding.btNext.context,
                        it?.error?.firstOrNull() ?: "Unknown error",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // These events are logged as soon as the request is sent, whatever the outcome. The
            // value is the normalized number with the 966 prefix.
            val eventParams = HashMap<String, String>()
            eventParams[FirebaseAnalytics.Param.ITEM_NAME] = "shop_confirm_order"
            eventParams["value"] = "966$phoneNumber"
            context?.let {
                val adjustTracking = TrackingEvent(it)
                adjustTracking.logEventAdjust(
                    TrackingEvent.AdjustEventID.shop_confirm_order.id,
                    eventParams
                )
            }
            context?.let {
                val firebaseTracking = TrackingEvent(it)
                firebaseTracking.logEventFirebase(
                    TrackingEvent.FirebaseEventID.shop_confirm_order.id,
                    eventParams
                )
            }
        }
    }

    /**
     * Recolours Verify from the non-confirm validation, which changes error labels only for the
     * focused field.
     */
    private fun deliveryFieldChanged() {
        val formValid = formValid(false)
        if (formValid) {
            binding.btVerify.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        } else {
            binding.btVerify.setBackgroundColor(resources.getColor(R.color.disabled_color))
        }
    }

    /**
     * With confirm true, every field's error label is updated. With confirm false, only the
     * focused field's label changes, but every field still counts toward the result.
     */
    private fun formValid(confirm: Boolean): Boolean {
        if (confirm) {
            val invalidName = binding.etName.text.isNullOrEmpty()
            if (invalidName) {
                binding.tvNameError.visibility = View.VISIBLE
            } else {
                binding.tvNameError.visibility = View.INVISIBLE
            }
            // The email must be non-empty and match PatternsCompat.EMAIL_ADDRESS in full.
            val invalidEmail =
                binding.etEmail.text.isNullOrEmpty() || PatternsCompat.EMAIL_ADDRESS.matcher(
                    binding.etEmail.text ?: ""
                ).matches() == false
            if (invalidEmail) {
                binding.tvEmailError.visibility = View.VISIBLE
            } else {
                binding.tvEmailError.visibility = View.INVISIBLE
            }
            val invalidAddress = binding.etAddress.text.isNullOrEmpty()
            if (invalidAddress) {
                binding.tvAddressError.visibility = View.VISIBLE
            } else {
                binding.tvAddressError.visibility = View.INVISIBLE
            }
            // The number is valid when it is non-empty and has 10 characters starting with "0",
            // exactly 9 characters, or exactly 12 characters. Digits are not checked. Examples:
            // "0512345678", "512345678" and "966512345678" pass; "1512345678" fails.
            val invalidPhone =
                binding.etExistingNumber.text.isNullOrEmpty() || (!(binding.etExistingNumber.text!!.length == 10 && binding.etExistingNumber.text!!.startsWith(
                    "0"
                ))) && binding.etExistingNumber.text!!.length != 9 && binding.etExistingNumber.text!!.length != 12
            if (invalidPhone) {
                binding.tvPhoneError.visibility = View.VISIBLE
            } else {
                binding.tvPhoneError.visibility = View.INVISIBLE
            }
            return !(invalidName || invalidEmail || invalidAddress || invalidPhone)
        } else {
            var invalidName = false
            if (binding.etName.hasFocus()) {
                invalidName = binding.etName.text.isNullOrEmpty()
                if (invalidName) {
                    binding.tvNameError.visibility = View.VISIBLE
                } else {
                    binding.tvNameError.visibility = View.INVISIBLE
                }
            } else if (binding.etName.text.isNullOrEmpty()) {
                invalidName = true
            }
            var invalidEmail = false
            if (binding.etEmail.hasFocus()) {
                invalidEmail =
                    binding.etEmail.text.isNullOrEmpty() || PatternsCompat.EMAIL_ADDRESS.matcher(
                        binding.etEmail.text ?: ""
                    ).matches() == false
                if (invalidEmail) {
                    binding.tvEmailError.visibility = View.VISIBLE
                } else {
                    binding.tvEmailError.visibility = View.INVISIBLE
                }
            } else if (binding.etEmail.text.isNullOrEmpty() || PatternsCompat.EMAIL_ADDRESS.matcher(
                    binding.etEmail.text ?: ""
                ).matches() == false
            ) {
                invalidEmail = true
            }
            var invalidAddress = false
            if (binding.etAddress.hasFocus()) {
                invalidAddress = binding.etAddress.text.isNullOrEmpty()
                if (invalidAddress) {
                    binding.tvAddressError.visibility = View.VISIBLE
                } else {
                    binding.tvAddressError.visibility = View.INVISIBLE
                }
            } else if (binding.etAddress.text.isNullOrEmpty()) {
                invalidAddress = true
            }
            var invalidPhone = false
            if (binding.etExistingNumber.hasFocus()) {
                invalidPhone =
                    binding.etExistingNumber.text.isNullOrEmpty() || (!(binding.etExistingNumber.text!!.length == 10 && binding.etExistingNumber.text!!.startsWith(
                        "0"
                    ))) && binding.etExistingNumber.text!!.length != 9 && binding.etExistingNumber.text!!.length != 12
                if (invalidPhone) {
                    binding.tvPhoneError.visibility = View.VISIBLE
                } else {
                    binding.tvPhoneError.visibility = View.INVISIBLE
                }
            } else if (binding.etExistingNumber.text.isNullOrEmpty() || (!(binding.etExistingNumber.text!!.length == 10 && binding.etExistingNumber.text!!.startsWith(
                    "0"
                )))
                && binding.etExistingNumber.text!!.length != 9 && binding.etExistingNumber.text!!.length != 12
            ) {
                invalidPhone = true
            }
            return !(invalidName || invalidEmail || invalidAddress || invalidPhone)
        }
    }

    /**
     * Requests a one-time code for the entered number and opens the code entry. It is also reached
     * from the code field's Done action and from onSendAgain.
     */
    private fun verifyPhoneNumber() {

        // Full validation is needed, so errors show on every field before any request is sent.
        if (!formValid(true)) return
        hideKeyboard()

        binding.etExistingNumber.text?.let {
            // Normalize phone
            var phoneNumber = it.toString()
            // Normalizes to the local part: "0512345678" becomes "512345678". A 12-character
            // number loses a leading "966", and any other length is left unchanged.
            if (phoneNumber.startsWith("0") && phoneNumber.length == 10) {
                phoneNumber = phoneNumber.removePrefix("0")
            } else if (phoneNumber.length == 12) {
                phoneNumber = phoneNumber.removePrefix("966")
            }

            val drawable = binding.ivLoading.drawable as? AnimationDrawable
            drawable?.start()
            binding.vgLoading.visibility = View.VISIBLE
            // The request always carries the 966 prefix, while the OTP controller receives the
            // local part.
            numbersViewModel.sendOtp("966$phoneNumber").observe(this) {
                if (it != null) {
                    if (it.status == "success") {
                        // The SMS consent listener starts only after the server reports that the
                        // code was sent.
                        startSMSListener()
                        // The token is kept for onVerifyOtp. If it is missing, that method does
                        // nothing.
                        Cart.shared.verifyPhoneToken = it.headers!!._token
                        otpController.show(phoneNumber)
                    } else {
                        Toast.makeText(binding.btNext.context, it.error?.first(), Toast.LENGTH_LONG)
                            .show()
                    }
                    binding.vgLoading.visibility = View.GONE
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.unauthorized),
                        Toast.LENGTH_LONG
                    ).show()
                    activity?.finish()
                }
            }

            // Logged when the request is sent, before any reply arrives.
            val eventParams = HashMap<String, String>()
            eventParams[FirebaseAnalytics.Param.ITEM_NAME] =
                "shop_completed_delivery_details"
            eventParams["value"] = "966$phoneNumber"
            context?.let {
                val adjustTracking = TrackingEvent(it)
                adjustTracking.logEventAdjust(
                    TrackingEvent.AdjustEventID.shop_completed_delivery_details.id,
                    eventParams
                )
            }
            context?.let {
                val firebaseTracking = TrackingEvent(it)
                firebaseTracking.logEventFirebase(
                    TrackingEvent.FirebaseEventID.shop_completed_delivery_details.id,
                    eventParams
                )
            }
        }
    }

    /**
     * Starts the SMS User Consent flow. A matching message later arrives at
     * smsVerificationReceiver.
     */
    fun startSMSListener() {
        context?.let {
            val client = SmsRetriever.getClient(it)
            // A null sender accepts a message from any number.
            val task = client.startSmsUserConsent(null)
            task.addOnSuccessListener {
                // SMS listener started successfully
            }
            task.addOnFailureListener {
                // Failed to start SMS listener
            }
        }
    }

    /**
     * Checks the code the user entered against the token saved by verifyPhoneNumber. The phone is
     * the local part given to otpController.show, so the prefix is added again here.
     */
    override fun onVerifyOtp(otp: String, phone: String) {
        Cart.shared.verifyPhoneToken?.let { token ->
            numbersViewModel.verifyOtp(otp, token, "966$phone")
                .observe(this) {
                    if (it != null) {
                        if (it.status == "success") {
                            // Success and failure are both reported back to the OTP controller,
                            // which owns its own screen state.
                            otpController.otpSuccess()

                            val eventParams = HashMap<String, String>()
                            eventParams[FirebaseAnalytics.Param.ITEM_NAME] =
                                "shop_verified_delivery_number"
                            context?.let {
                                val adjustTracking = TrackingEvent(it)
                                adjustTracking.logEventAdjust(
                                    TrackingEvent.AdjustEventID.shop_verified_delivery_number.id,
                                    eventParams
                                )
                            }
                            context?.let {
                                val firebaseTracking = TrackingEvent(it)
                                firebaseTracking.logEventFirebase(
                                    TrackingEvent.FirebaseEventID.shop_verified_delivery_number.id,
                                    eventParams
                                )
                            }
                        } else {
                            otpController.otpFailed()
                        }
                    } else {
                        // As in verifyPhoneNumber, a null response ends the activity.
                        Toast.makeText(
                            context,
                            getString(R.string.unauthorized),
                            Toast.LENGTH_LONG
                        ).show()
                        activity?.finish()
                    }
                }
        }
    }

    override fun onSendAgain() {
        // Resending repeats the whole flow: validation, a new request and a new token, and another
        // consent listener.
        verifyPhoneNumber()
    }

    override fun onVerifyError(message: String) {
        Toast.makeText(binding.btNext.context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Takes the OTP screen's outcome. The number field is locked while verified, so the number
     * cannot change between verification and ordering.
     */
    override fun onVerifyClosed(success: Boolean) {
        phoneVerified = success
        binding.etExistingNumber.isEnabled = !success
        if (success) {
            binding.btVerify.visibility = View.GONE
            binding.btNext.visibility = View.VISIBLE
            // Clicking Next runs confirmOrder at once, so a successful verification leads straight
            // to the confirmation sheet.
            binding.btNext.performClick()
        }
    }

    fun onAddressScreen(): Boolean {
        // Returns the map controller's isHidden result as it stands.
        return officeMapController.isHidden()
    }

    fun onConfirmScreen(): Boolean {
        return confirmOrderController.isVisible()
    }

    /**
     * Returns the form to the pre-verification state. The phone must be verified again before the
     * confirmation step can reopen.
     */
    fun closeConfirmScreen() {
        binding.btOrderConfirm.visibility = View.GONE
        binding.btVerify.visibility = View.VISIBLE
        binding.btNext.visibility = View.GONE
        phoneVerified = false
        binding.etExistingNumber.isEnabled = true

        confirmOrderController.hide()
    }

    fun onOtpScreen() = otpController.isShown()
    fun closeOtpScreen() {
        otpController.hide()
        hideKeyboard()
    }

    /**
     * Hides the soft keyboard for the view that has focus. With no focused view or no activity, it
     * does nothing.
     */
    fun hideKeyboard() {
        activity?.let { activity ->
            val focusedView = activity.currentFocus
            if (focusedView != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
    }

    /**
     * The confirmation sheet closes before the order is submitted. If createOrder's checks fail,
     * no request is sent.
     */
    private fun confirmed() {
        confirmOrderController.hide()
        createOrder()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a confirmed consent result with a message body reaches parsing.
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                if (message != null) {
                    parseOneTimeCode(message)
                }
            }
        }
    }

    /**
     * Takes the first run of four digits from the SMS and passes it to the OTP controller.
     * Example: "code 4821 expires soon" fills "4821".
     */
    fun parseOneTimeCode(message: String) {
        print(message)
        val pattern = Pattern.compile("(\\d{4})")
        val matcher = pattern.matcher(message)
        // With no four-digit run, code is an empty string and autoFill still receives it.
        val code = if (matcher.find()) matcher.group(0) else ""
        code?.let { otpController.autoFill(it) }
    }

    /**
     * Handles SMS Retriever broadcasts. On SUCCESS, it launches the consent intent so the user can
     * allow the app to read the message.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                hideKeyboard()
                val extras = intent.extras
                // The cast assumes the broadcast always carries a Status extra.
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        // The consent result comes back in onActivityResult with
                        // SMS_CONSENT_REQUEST. If no activity can handle the intent, the exception
                        // is caught and nothing is filled in.
                        try {
                            // start activity result to consume user's consent
                            startActivityForResult(
                                consentIntent,
                                SMS_CONSENT_REQUEST
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Any other request code goes to the default handling.
        if (requestCode != OfficeMapController.LOCATION_PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // If the fine-location permission is denied, the my-location layer stays off.
        if (PermissionUtils.isPermissionGranted(permissions,
                grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            officeMapController.enableMyLocation()
        }
    }

    fun closeAddressScreen() {
        hideKeyboard()
        // Shows the office map over the form again, undoing the hide done in the office callback.
        binding.vgOfficeMap.root.visibility = View.VISIBLE
    }

    /**
     * Any cart change sends the activity back through rewind.
     */
    override fun cartContentChanged() {
        (activity as? ShoppingActivity)?.rewind()
    }

    /**
     * The city picked in the city list, in the cart's language; the list closes.
     */
    override fun didChoose(city: City) {
        binding.tvCity.text = if (Cart.shared.language == Language.Arabic) city.arabicName else city.englishName
        // Removes the list added under the same "cities" tag. If it is no longer there, nothing
        // happens.
        parentFragmentManager.findFragmentByTag("cities")?.let { parentFragmentManager.beginTransaction().remove(it).commit() }
    }

    /**
     * Hides at most one bottom button, checked in the order OrderConfirm, Verify, Next, and marks
     * it with tag true so keyboardHidden can restore it.
     */
    fun keyboardShown() {
        if (binding.btOrderConfirm.visibility == View.VISIBLE) {
            binding.btOrderConfirm.tag = true
            binding.btOrderConfirm.visibility = View.GONE
        } else if (binding.btVerify.visibility == View.VISIBLE) {
            binding.btVerify.tag = true
            binding.btVerify.visibility = View.GONE
        } else if (binding.btNext.visibility == View.VISIBLE) {
            binding.btNext.tag = true
            binding.btNext.visibility = View.GONE
        }

        // The totals bar is hidden, and the bottom margins that make room for it are set to zero.
        binding.vgTotal3.root.visibility = View.GONE
        (binding.svDelivery.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        (binding.vgOfficeMap.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0

        officeMapController.keyboardShown()
    }

    /**
     * Restores the button marked by keyboardShown and clears its tag, so a later call does not
     * show it again.
     */
    fun keyboardHidden() {
        if (binding.btOrderConfirm.tag == true) {
            binding.btOrderConfirm.tag = null
            binding.btOrderConfirm.visibility = View.VISIBLE
        } else if (binding.btVerify.tag == true) {
            binding.btVerify.tag = null
            binding.btVerify.visibility = View.VISIBLE
        } else if (binding.btNext.tag == true) {
            binding.btNext.tag = null
            binding.btNext.visibility = View.VISIBLE
        }

        // The 72dp margins leave room for the totals bar shown again above.
        binding.vgTotal3.root.visibility = View.VISIBLE
        (binding.svDelivery.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ShoppingActivity.dpToPx(binding.svDelivery.context, 72f).toInt()
        (binding.vgOfficeMap.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ShoppingActivity.dpToPx(binding.vgOfficeMap.root.context, 72f).toInt()

        officeMapController.keyboardHidden()
    }
}
