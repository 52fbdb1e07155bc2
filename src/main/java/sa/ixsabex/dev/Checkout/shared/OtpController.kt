/*
 * Runs a four-slot one-time-code entry panel inside the given root view. A hidden EditText holds
 * the typed characters, and a TextWatcher copies them into four digit TextViews, each paired with
 * a blinking cursor view that marks the next slot to fill. When the fourth character arrives, the
 * keyboard is hidden, a spinner replaces the result icon, and the listener's onVerifyOtp gets the
 * code and the shown number. The caller then reports the outcome through otpSuccess or otpFailed,
 * and hide closes the panel, tells the listener the result and clears the cart's verifyPhoneToken.
 * A 60-second CountDownTimer, started by show and by the send-again click, counts down the retry
 * delay text.
 */
package sa.ixsabex.dev.Checkout.shared

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import sa.ixsabex.app2.R
import sa.ixsabex.dev.Checkout.models.Cart

/**
 * The listener may be null, in which case verify, resend and close events are simply not
 * delivered. The constructor keeps the panel hidden until show is called.
 */
class OtpController(val rootView: ViewGroup, val listener: OtpControllerListener?) {
    /**
     * Placeholder written into any slot that has no character yet. show and the watcher use it,
     * while hide writes empty strings instead.
     */
    private val CHAR_EMPTY = "*"

    /**
     * Holds the number passed to show. It is sent back with the code on verification and cleared
     * by hide.
     */
    val tv_otp_number: TextView

    /**
     * Digit views. Their parent containers' selected and enabled states are switched to mark
     * success (selected) and failure (disabled).
     */
    var tv_code_1: TextView
    var tv_code_2: TextView
    var tv_code_3: TextView
    var tv_code_4: TextView

    /**
     * Cursor views. While typing, at most one of them is visible and blinking, at the slot that
     * takes the next character.
     */
    var tv_code_1n: TextView
    var tv_code_2n: TextView
    var tv_code_3n: TextView
    var tv_code_4n: TextView

    /**
     * The typed text here is the single source of what the slots show; its length decides every
     * slot's state.
     */
    var et_code: EditText
    var iv_verify_result: ImageView
    var loader: ProgressBar
    var tv_send_again: TextView
    var bt_send_again: TextView
    var tv_again_delay: TextView
    /**
     * Set true only by otpSuccess and false by show and otpFailed. hide passes it to
     * onVerifyClosed.
     */
    var success = false
    /**
     * The no-argument Handler binds to the constructing thread's looper. It is used only for the
     * delayed hide after success, and show and hide drop any pending callback so a stale hide
     * cannot close a freshly shown panel.
     */
    var handler: Handler = Handler()

    init {

        rootView.visibility = View.GONE

        tv_otp_number = rootView.findViewById(R.id.tv_otp_number)

        tv_code_1 = rootView.findViewById(R.id.tv_code_1)
        tv_code_2 = rootView.findViewById(R.id.tv_code_2)
        tv_code_3 = rootView.findViewById(R.id.tv_code_3)
        tv_code_4 = rootView.findViewById(R.id.tv_code_4)

        tv_code_1n = rootView.findViewById(R.id.tv_code_1n)
        tv_code_2n = rootView.findViewById(R.id.tv_code_2n)
        tv_code_3n = rootView.findViewById(R.id.tv_code_3n)
        tv_code_4n = rootView.findViewById(R.id.tv_code_4n)

        et_code = rootView.findViewById(R.id.et_code)
        iv_verify_result = rootView.findViewById(R.id.iv_verify_result)
        loader = rootView.findViewById(R.id.progressBar)
        loader.indeterminateDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
        loader.visibility = View.GONE
        tv_send_again = rootView.findViewById(R.id.tv_send_again)
        bt_send_again = rootView.findViewById(R.id.bt_send_again)
        tv_again_delay = rootView.findViewById(R.id.tv_again_delay)

        // The first cursor blinks from construction, since an empty code means slot 1 is next.
        animateBlink(tv_code_1n)

        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Walks the text slot by slot: slot i shows the i-th character if the text is longer
            // than i, otherwise the placeholder. When the length equals i exactly, slot i+1 is
            // next, so its digit view is hidden and dimmed and its cursor shown and blinking, with
            // the other cursors stopped. Example "73": slot 1 shows 7, slot 2 shows 3, length 2
            // puts the cursor on slot 3, and slots 3 and 4 get the placeholder. Characters past
            // the fourth are never shown.
            override fun afterTextChanged(s: Editable) {
                val toConvert = s.toString()
                var result = CHAR_EMPTY
                // clean everything
                if (toConvert.isEmpty()) {
                    result = CHAR_EMPTY
                    // With no text, the first digit view is hidden so the blinking first cursor
                    // takes its place.
                    tv_code_1.visibility = View.GONE

                    tv_code_1n.visibility = View.GONE
                    tv_code_2n.visibility = View.GONE
                    tv_code_3n.visibility = View.GONE
                    tv_code_4n.visibility = View.GONE

                    animateBlink(tv_code_1n)
                    resetBlink(tv_code_2n)
                    resetBlink(tv_code_3n)
                    resetBlink(tv_code_4n)

                }
                if (toConvert.isNotEmpty()) {
                    // Safe because this branch runs only when the text has at least one character.
                    result = toConvert.substring(0, 1)
                    tv_code_1.visibility = View.VISIBLE
                    tv_code_1n.visibility = View.GONE
                    resetBlink(tv_code_1n)

                }
                tv_code_1.text = result
                // Reset before each slot so that a slot the text does not reach keeps the
                // placeholder.
                result = CHAR_EMPTY
                if (toConvert.length == 1) {
                    result = CHAR_EMPTY

                    // dim the next digit
                    tv_code_2.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))
                    tv_code_2.visibility = View.GONE
                    tv_code_2n.visibility = View.VISIBLE

                    tv_code_1n.visibility = View.GONE
                    tv_code_3n.visibility = View.GONE
                    tv_code_4n.visibility = View.GONE

                    animateBlink(tv_code_2n)
                    resetBlink(tv_code_1n)
                    resetBlink(tv_code_3n)
                    resetBlink(tv_code_4n)
                }
                if (toConvert.length > 1) {
                    result = toConvert.substring(1, 2)
                    tv_code_2.setTextColor(tv_code_1.context.resources.getColor(R.color.total_color))
                    tv_code_2.visibility = View.VISIBLE
                    tv_code_2n.visibility = View.GONE
                    resetBlink(tv_code_2n)
                }
                tv_code_2.text = result
                result = CHAR_EMPTY
                if (toConvert.length == 2) {
                    result = CHAR_EMPTY

                    // dim the next digit
                    tv_code_3.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))
                    tv_code_3.visibility = View.GONE
                    tv_code_3n.visibility = View.VISIBLE

                    tv_code_1n.visibility = View.GONE
                    tv_code_2n.visibility = View.GONE
                    tv_code_4n.visibility = View.GONE

                    animateBlink(tv_code_3n)
                    resetBlink(tv_code_1n)
                    resetBlink(tv_code_2n)
                    resetBlink(tv_code_4n)
                }
                if (toConvert.length > 2) {
                    result = toConvert.substring(2, 3)
                    tv_code_3.setTextColor(tv_code_1.context.resources.getColor(R.color.total_color))
                    tv_code_3.visibility = View.VISIBLE
                    tv_code_3n.visibility = View.GONE
                    resetBlink(tv_code_3n)
                }
                tv_code_3.text = result
                result = CHAR_EMPTY
                if (toConvert.length == 3) {
                    result = CHAR_EMPTY

                    // dim the next digit
                    tv_code_4.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))
                    tv_code_4.visibility = View.GONE
                    tv_code_4n.visibility = View.VISIBLE

                    tv_code_1n.visibility = View.GONE
                    tv_code_2n.visibility = View.GONE
                    tv_code_3n.visibility = View.GONE

                    animateBlink(tv_code_4n)
                    resetBlink(tv_code_1n)
                    resetBlink(tv_code_2n)
                    resetBlink(tv_code_3n)

                }
                if (toConvert.length > 3) {
                    result = toConvert.substring(3, 4)
                    tv_code_4.setTextColor(tv_code_1.context.resources.getColor(R.color.total_color))
                    tv_code_4.visibility = View.VISIBLE
                    tv_code_4n.visibility = View.GONE
                    resetBlink(tv_code_4n)
                }
                tv_code_4.text = result
                // Fires only at exactly four characters, so deleting a character and typing it
                // again sends another verification request.
                if (toConvert.length == 4) {

                    resetBlink(tv_code_1n)
                    resetBlink(tv_code_2n)
                    resetBlink(tv_code_3n)
                    resetBlink(tv_code_4n)

                    tv_code_1n.visibility = View.GONE
                    tv_code_2n.visibility = View.GONE
                    tv_code_3n.visibility = View.GONE
                    tv_code_4n.visibility = View.GONE

                    // Focus leaves the code field and the keyboard is hidden before the listener
                    // is called.
                    et_code.clearFocus()
                    iv_verify_result.requestFocus()

                    // The spinner stands in for the result icon until otpSuccess or otpFailed
                    // swaps them back.
                    loader.visibility = View.VISIBLE
                    iv_verify_result.visibility = View.GONE
                    val inputManager =
                        rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputManager?.hideSoftInputFromWindow(et_code.windowToken, 0)
                    // The code is read from the field itself, which holds exactly four characters
                    // at this point.
                    listener?.onVerifyOtp(et_code.text.toString(), tv_otp_number.text.toString())
                }
            }
        })

        // Tapping the result icon closes the panel at any time and reports the current success
        // value.
        iv_verify_result.setOnClickListener { hide() }

        // Asks the listener to resend, clears the typed code, then undoes the selected and
        // disabled slot styling that otpSuccess or otpFailed may have left.
        bt_send_again.setOnClickListener {
            listener?.onSendAgain()

            // setText fires afterTextChanged right away with empty text, running the watcher's
            // empty branch; the explicit resets that follow repeat that state.
            et_code.setText("")

            tv_code_1.visibility = View.GONE
            tv_code_1n.visibility = View.GONE
            tv_code_2n.visibility = View.GONE
            tv_code_3n.visibility = View.GONE
            tv_code_4n.visibility = View.GONE

            animateBlink(tv_code_1n)
            resetBlink(tv_code_2n)
            resetBlink(tv_code_3n)
            resetBlink(tv_code_4n)

            (tv_code_1.parent as? ViewGroup)?.isSelected = false
            (tv_code_2.parent as? ViewGroup)?.isSelected = false
            (tv_code_3.parent as? ViewGroup)?.isSelected = false
            (tv_code_4.parent as? ViewGroup)?.isSelected = false

            (tv_code_1.parent as? ViewGroup)?.isEnabled = true
            (tv_code_2.parent as? ViewGroup)?.isEnabled = true
            (tv_code_3.parent as? ViewGroup)?.isEnabled = true
            (tv_code_4.parent as? ViewGroup)?.isEnabled = true

            // Send-again stays disabled until the countdown's onFinish re-enables it, 60 seconds
            // later, or otpFailed does.
            bt_send_again.isEnabled = false
            bt_send_again.setTextColor(ContextCompat.getColor(bt_send_again.context, R.color.disabled_color))
            waitBeforeRetry()
        }
    }


    /**
     * Resets the panel for a new number: slot 1 shows its cursor, slots 2 to 4 show the dimmed
     * placeholder, and the result icon returns to its empty image. Only the send-again colour is
     * set here; its enabled state is left as it was.
     */
    fun show(number: String) {
        handler.removeCallbacksAndMessages(null)
        success = false
        tv_otp_number.text = number

        tv_code_1.text = CHAR_EMPTY
        tv_code_2.text = CHAR_EMPTY
        tv_code_3.text = CHAR_EMPTY
        tv_code_4.text = CHAR_EMPTY

        tv_code_1.visibility = View.GONE
        tv_code_1n.visibility = View.VISIBLE

        tv_code_2.visibility = View.VISIBLE
        tv_code_2n.visibility = View.GONE

        tv_code_3.visibility = View.VISIBLE
        tv_code_3n.visibility = View.GONE

        tv_code_4.visibility = View.VISIBLE
        tv_code_4n.visibility = View.GONE


        tv_code_1.setTextColor(tv_code_1.context.resources.getColor(R.color.total_color))
        tv_code_2.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))
        tv_code_3.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))
        tv_code_4.setTextColor(tv_code_1.context.resources.getColor(R.color.disabled_color))

        iv_verify_result.setImageResource(R.drawable.icon_verify_empty)

        (tv_code_1.parent as? ViewGroup)?.isSelected = false
        (tv_code_2.parent as? ViewGroup)?.isSelected = false
        (tv_code_3.parent as? ViewGroup)?.isSelected = false
        (tv_code_4.parent as? ViewGroup)?.isSelected = false

        (tv_code_1.parent as? ViewGroup)?.isEnabled = true
        (tv_code_2.parent as? ViewGroup)?.isEnabled = true
        (tv_code_3.parent as? ViewGroup)?.isEnabled = true
        (tv_code_4.parent as? ViewGroup)?.isEnabled = true

        rootView.visibility = View.VISIBLE

        et_code.requestFocus()
        (et_code.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(
            et_code,
            InputMethodManager.SHOW_FORCED
        )

        bt_send_again.setTextColor(ContextCompat.getColor(bt_send_again.context, R.color.colorPrimary))
        waitBeforeRetry()
    }

    /**
     * At most one timer exists, because every start and every stop cancels the previous one first.
     */
    private var timer: CountDownTimer? = null

    /**
     * Counts 60,000 ms in 1,000 ms ticks. Each tick shows the R.string.after text, the whole
     * seconds left and the R.string.seconds text; with 59,987 ms left, integer division gives 59.
     */
    private fun waitBeforeRetry() {
        timer?.cancel()
        timer = null
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_again_delay.text = tv_again_delay.context.getString(R.string.after) + " " + (millisUntilFinished / 1000).toInt() + " " + tv_again_delay.context.getString(R.string.seconds)
            }

            // Runs when the countdown ends naturally, or when otpFailed calls it directly. It
            // re-enables send-again and hides the delay text.
            override fun onFinish() {
                bt_send_again.isEnabled = true
                bt_send_again.setTextColor(ContextCompat.getColor(bt_send_again.context, R.color.colorPrimary))
                tv_again_delay.visibility = View.INVISIBLE
            }
        }
        timer?.start()
        // The delay text is shown after the timer starts. Later it is set INVISIBLE rather than
        // GONE, so its layout space is kept.
        tv_again_delay.visibility = View.VISIBLE
    }

    /**
     * Stops the countdown without running onFinish and hides both send-again views. It marks every
     * slot container as selected and closes the panel after 1,000 ms, unless hide or show runs
     * first and removes that callback.
     */
    fun otpSuccess() {
        timer?.cancel()
        timer = null
        tv_again_delay.visibility = View.INVISIBLE
        iv_verify_result.visibility = View.VISIBLE
        loader.visibility = View.GONE
        success = true
        tv_send_again.visibility = View.GONE
        bt_send_again.visibility = View.GONE
        iv_verify_result.setImageResource(R.drawable.icon_verify_ok)

        (tv_code_1.parent as? ViewGroup)?.isSelected = true
        (tv_code_2.parent as? ViewGroup)?.isSelected = true
        (tv_code_3.parent as? ViewGroup)?.isSelected = true
        (tv_code_4.parent as? ViewGroup)?.isSelected = true

        handler.postDelayed({
            hide()
        }, 1000)


    }

    /**
     * Leaves the typed code in place and disables the slot containers. Cancelling the timer also
     * means its onFinish never runs by itself, so it is run here to enable send-again.
     */
    fun otpFailed() {
        timer?.cancel()
        timer?.onFinish()
        timer = null
        tv_again_delay.visibility = View.INVISIBLE
        iv_verify_result.visibility = View.VISIBLE
        loader.visibility = View.GONE
        // The panel stays open: the user can send again or tap the result icon, which closes the
        // panel with success false.
        success = false

        iv_verify_result.setImageResource(R.drawable.icon_verify_fail)

        (tv_code_1.parent as? ViewGroup)?.isEnabled = false
        (tv_code_2.parent as? ViewGroup)?.isEnabled = false
        (tv_code_3.parent as? ViewGroup)?.isEnabled = false
        (tv_code_4.parent as? ViewGroup)?.isEnabled = false
    }

    /**
     * Stops the timer and any pending auto-hide, and restores the send-again views that otpSuccess
     * hid. onVerifyClosed runs while the number and code are still set, and the cart's
     * verifyPhoneToken is cleared on every close, whatever the outcome.
     */
    fun hide() {

        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
        tv_again_delay.visibility = View.INVISIBLE
        tv_send_again.visibility = View.VISIBLE
        bt_send_again.visibility = View.VISIBLE
        iv_verify_result.visibility = View.VISIBLE
        loader.visibility = View.GONE
        listener?.onVerifyClosed(success)
        Cart.shared.verifyPhoneToken = null

        rootView.visibility = View.GONE
        // Clearing the field fires the watcher's empty branch, which puts the placeholder in slot
        // 1 and restarts the first cursor's blink; the lines below then overwrite all four slots
        // with empty text.
        et_code.text = null
        tv_code_1.text = ""
        tv_code_2.text = ""
        tv_code_3.text = ""
        tv_code_4.text = ""
        tv_otp_number.text = ""
    }

    /**
     * Goes through the same watcher as typing, so a four-character code starts verification at
     * once.
     */
    fun autoFill(code: String) {
        et_code.setText(code)
    }

    /**
     * Reports only the root view's visibility, which show and hide toggle.
     */
    fun isShown(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    /**
     * Fades the cursor from transparent to opaque over 200 ms after a 700 ms offset, then reverses
     * endlessly until resetBlink clears the animation.
     */
    private fun animateBlink(cursor: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 200 //You can manage the blinking time with this parameter
        anim.startOffset = 700
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        cursor.startAnimation(anim)
    }

    private fun resetBlink(cursor: View) {
        cursor.clearAnimation()
    }
}
