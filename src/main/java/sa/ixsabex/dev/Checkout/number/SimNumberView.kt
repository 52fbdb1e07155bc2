/*
 * Drives one expandable SIM card in checkout: a header showing index, title and assigned number,
 * and a selector revealed by growing the root view's height. The selector switches between a list
 * of new numbers, whose adapter arrives through refreshed after listener.refreshNumbers, and a
 * keep-number panel of five carrier rows, at most one of them expanded with its input. The donar
 * string records the chosen carrier; getPhone and the shared text watcher read it to pick the
 * field, icon and error view, and validity changes go out through listener.existingPhoneUpdated.
 * Callers construct it, call setupWith, then drive open, close, setEnabled, refreshed and
 * numberVerified.
 */
package sa.ixsabex.dev.Checkout.number

import android.animation.ValueAnimator
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import sa.ixsabex.app2.R
import sa.ixsabex.dev.Checkout.models.Sim

/**
 * Every view reference is looked up once in init from rootLayout and stored in a non-null
 * property, so the layout must contain each id used there or construction fails with an exception.
 */
class SimNumberView constructor(
    val rootLayout: View,
    val listener: SimNumberViewListener
) {
    /**
     * Set only by numberVerified; when true, exisitingAction stops asking for the verify button
     * and enableView shows the fully checked icon for a valid number instead of the entered one.
     */
    var existingNumberVerfied: Boolean = false
    /**
     * Assigned by setupWith; while it is null, header taps and deletes skip the listener and close
     * leaves the edit icon hidden.
     */
    var sim: Sim? = null
    /**
     * Flipped by open and close before any animation runs, so it reflects the target state even
     * while the height is still changing.
     */
    var isOpen = false
    /**
     * Carrier key for the keep-number panel, set by the five carrier actions and emptied by reset.
     * Empty means no carrier is chosen, and any non-empty value not matched by the earlier
     * comparisons falls through to the last carrier's views in getPhone and editTextDidChange.
     */
    var donar = ""

    /**
     * Same object as rootLayout.layoutParams, captured once; open and close change its height and
     * reassign it so the view relayouts. The cast in init requires rootLayout's parent to be a
     * LinearLayout.
     */
    val mainLayoutParams: LinearLayout.LayoutParams
    val topView: ViewGroup
    val selectorView: ViewGroup
    val topNumberTextView: TextView
    val topTitleTextView: TextView
    val topPhoneGroup: ViewGroup
    val topPhoneTextView: TextView
    val topDeleteButton: View
    val topEditImageView: View

    val selectorNewButton: Button
    val selectorExistingButton: Button

    val selectorNewGroup: ViewGroup
    val selectorExistingGroup: ViewGroup

    val selectorNewRecyclerLoading: ImageView
    val selectorNewRecyclerView: RecyclerView
    val selectorNewRefreshButton: Button

    val selectorExistingMobilyGroup: ViewGroup
    val selectorExistingZainGroup: ViewGroup
    val selectorExistingLabaraGroup: ViewGroup
    val selectorExistingVirginGroup: ViewGroup
    val selectorExistingStcGroup: ViewGroup

    val selectorExistingMobilyGroupParams: LinearLayout.LayoutParams
    val selectorExistingZainGroupParams: LinearLayout.LayoutParams
    val selectorExistingLabaraGroupParams: LinearLayout.LayoutParams
    val selectorExistingVirginGroupParams: LinearLayout.LayoutParams
    val selectorExistingStcGroupParams: LinearLayout.LayoutParams

    val selectorExistingMobilyTextView: TextView
    val selectorExistingZainTextView: TextView
    val selectorExistingLabaraTextView: TextView
    val selectorExistingVirginTextView: TextView
    val selectorExistingStcTextView: TextView

    val selectorExistingMobilyIconView: ImageView
    val selectorExistingZainIconView: ImageView
    val selectorExistingLabaraIconView: ImageView
    val selectorExistingVirginIconView: ImageView
    val selectorExistingStcIconView: ImageView

    val selectorExistingMobilyEditGroup: ViewGroup
    val selectorExistingZainEditGroup: ViewGroup
    val selectorExistingLabaraEditGroup: ViewGroup
    val selectorExistingVirginEditGroup: ViewGroup
    val selectorExistingStcEditGroup: ViewGroup

    val selectorExistingMobilyEditText: EditText
    val selectorExistingZainEditText: EditText
    val selectorExistingLabaraEditText: EditText
    val selectorExistingVirginEditText: EditText
    val selectorExistingStcEditText: EditText

    val errorExistingMobilyTextView: TextView
    val errorExistingZainTextView: TextView
    val errorExistingLabaraTextView: TextView
    val errorExistingVirginTextView: TextView
    val errorExistingStcTextView: TextView

    /**
     * Remembers which carrier field had focus when the user switched to the new-number list, so
     * exisitingAction can return focus and the keyboard to it; it keeps its last value across
     * later switches.
     */
    var focusedExisting: EditText? = null

    init {
        this.mainLayoutParams = rootLayout.layoutParams as LinearLayout.LayoutParams

        topView = rootLayout.findViewById(R.id.vg_sim_number_top)
        topView.setOnClickListener {
            // Taps act only when the card is enabled (setEnabled(true) leaves alpha at exactly 1)
            // and currently collapsed, so a tap that gets through here opens the card.
            if (rootLayout.alpha == 1f && !isOpen) {
                if (isOpen) {
                    close(true)
                } else {
                    open(true)
                }

                // The listener hears about the tap only after the open animation has started and
                // only when a sim is bound.
                sim?.let { listener.simTapped(it) }
            }
        }

        selectorView = rootLayout.findViewById(R.id.vg_sim_number_selector)

        topNumberTextView = topView.findViewById(R.id.tv_sim_number)
        topTitleTextView = topView.findViewById(R.id.tv_sim_title)
        topPhoneGroup = topView.findViewById(R.id.vg_sim_phone_number)
        topPhoneTextView = topView.findViewById(R.id.tv_sim_phone_number)
        topDeleteButton = topView.findViewById(R.id.ib_sim_phone_delete)
        topDeleteButton.setOnClickListener {
            deleteAction()
        }
        topEditImageView = topView.findViewById(R.id.iv_sim_edit)
        // Hidden from the start; only close shows it, and only when the bound sim has a phone
        // number.
        topEditImageView.visibility = View.INVISIBLE

        selectorNewButton = selectorView.findViewById(R.id.bt_get_new_number)
        selectorExistingButton = selectorView.findViewById(R.id.bt_keep_number)
        selectorNewGroup = selectorView.findViewById(R.id.vg_new_numbers)
        selectorExistingGroup = selectorView.findViewById(R.id.vg_existing_number)

        selectorNewRecyclerLoading = selectorNewGroup.findViewById(R.id.iv_loading)
        // Starts the loading image's frame animation if its drawable is an AnimationDrawable;
        // refreshed later hides this view once numbers arrive.
        val animationDrawable: Drawable? = selectorNewRecyclerLoading.drawable
        if (animationDrawable is AnimationDrawable) {
            animationDrawable.start()
        }
        selectorNewRecyclerLoading.visibility = View.VISIBLE
        selectorNewRecyclerView = selectorNewGroup.findViewById(R.id.rv_numbers)
        selectorNewRefreshButton = selectorNewGroup.findViewById(R.id.bt_refresh)
        // Vertical, non-reversed list; its adapter is supplied later through refreshed.
        selectorNewRecyclerView.layoutManager = LinearLayoutManager(rootLayout.context, RecyclerView.VERTICAL, false)

        selectorNewButton.setOnClickListener {
            newAction()
        }

        selectorExistingButton.setOnClickListener {
            exisitingAction()
        }
        selectorNewRefreshButton.setOnClickListener {
            refreshNumbersAction()
        }

        selectorExistingMobilyGroup = selectorExistingGroup.findViewById(R.id.vg_existing_mobily)
        selectorExistingZainGroup = selectorExistingGroup.findViewById(R.id.vg_existing_zain)
        selectorExistingLabaraGroup = selectorExistingGroup.findViewById(R.id.vg_existing_labara)
        selectorExistingVirginGroup = selectorExistingGroup.findViewById(R.id.vg_existing_virgin)
        selectorExistingStcGroup = selectorExistingGroup.findViewById(R.id.vg_existing_stc)
        // Each carrier row's params are kept so disableView and enableView can switch its height
        // between collapsed and expanded; the casts require these rows to sit in a LinearLayout.
        selectorExistingMobilyGroupParams = selectorExistingMobilyGroup.layoutParams as LinearLayout.LayoutParams
        selectorExistingZainGroupParams = selectorExistingZainGroup.layoutParams as LinearLayout.LayoutParams
        selectorExistingLabaraGroupParams = selectorExistingLabaraGroup.layoutParams as LinearLayout.LayoutParams
        selectorExistingVirginGroupParams = selectorExistingVirginGroup.layoutParams as LinearLayout.LayoutParams
        selectorExistingStcGroupParams = selectorExistingStcGroup.layoutParams as LinearLayout.LayoutParams

        selectorExistingMobilyGroup.setOnClickListener {
            mobilyAction()
        }
        selectorExistingZainGroup.setOnClickListener {
            zainAction()
        }
        selectorExistingLabaraGroup.setOnClickListener {
            labaraAction()
        }
        selectorExistingVirginGroup.setOnClickListener {
            virginAction()
        }
        selectorExistingStcGroup.setOnClickListener {
            stcAction()
        }

        selectorExistingMobilyTextView = selectorExistingMobilyGroup.findViewById(R.id.bt_existing_mobily)
        selectorExistingZainTextView = selectorExistingZainGroup.findViewById(R.id.bt_existing_zain)
        selectorExistingLabaraTextView = selectorExistingLabaraGroup.findViewById(R.id.bt_existing_labara)
        selectorExistingVirginTextView = selectorExistingVirginGroup.findViewById(R.id.bt_existing_virgin)
        selectorExistingStcTextView = selectorExistingStcGroup.findViewById(R.id.bt_existing_stc)

        selectorExistingMobilyIconView = selectorExistingMobilyGroup.findViewById(R.id.iv_existing_mobily)
        selectorExistingZainIconView = selectorExistingZainGroup.findViewById(R.id.iv_existing_zain)
        selectorExistingLabaraIconView = selectorExistingLabaraGroup.findViewById(R.id.iv_existing_labara)
        selectorExistingVirginIconView = selectorExistingVirginGroup.findViewById(R.id.iv_existing_virgin)
        selectorExistingStcIconView = selectorExistingStcGroup.findViewById(R.id.iv_existing_stc)

        selectorExistingMobilyEditGroup = selectorExistingMobilyGroup.findViewById(R.id.vg_existing_mobily2)
        selectorExistingZainEditGroup = selectorExistingZainGroup.findViewById(R.id.vg_existing_zain2)
        selectorExistingLabaraEditGroup = selectorExistingLabaraGroup.findViewById(R.id.vg_existing_labara2)
        selectorExistingVirginEditGroup = selectorExistingVirginGroup.findViewById(R.id.vg_existing_virgin2)
        selectorExistingStcEditGroup = selectorExistingStcGroup.findViewById(R.id.vg_existing_stc2)

        // All input rows start collapsed; enableView shows only the one for the chosen carrier.
        selectorExistingMobilyEditGroup.visibility = View.GONE
        selectorExistingZainEditGroup.visibility = View.GONE
        selectorExistingLabaraEditGroup.visibility = View.GONE
        selectorExistingVirginEditGroup.visibility = View.GONE
        selectorExistingStcEditGroup.visibility = View.GONE

        selectorExistingMobilyEditText = selectorExistingMobilyEditGroup.findViewById(R.id.et_existing_mobily_input)
        selectorExistingZainEditText = selectorExistingZainEditGroup.findViewById(R.id.et_existing_zain_input)
        selectorExistingLabaraEditText = selectorExistingLabaraEditGroup.findViewById(R.id.et_existing_labara_input)
        selectorExistingVirginEditText = selectorExistingVirginEditGroup.findViewById(R.id.et_existing_virgin_input)
        selectorExistingStcEditText = selectorExistingStcEditGroup.findViewById(R.id.et_existing_stc_input)

        errorExistingMobilyTextView = selectorExistingGroup.findViewById(R.id.tv_email_error_mobily)
        errorExistingZainTextView = selectorExistingGroup.findViewById(R.id.tv_email_error_zain)
        errorExistingLabaraTextView = selectorExistingGroup.findViewById(R.id.tv_email_error_labara)
        errorExistingVirginTextView = selectorExistingGroup.findViewById(R.id.tv_email_error_virgin)
        errorExistingStcTextView = selectorExistingGroup.findViewById(R.id.tv_email_error_stc)

        // Error labels start hidden and are shown only by editTextDidChange, for a non-empty
        // number that fails validPhone.
        errorExistingMobilyTextView.visibility = View.GONE
        errorExistingZainTextView.visibility = View.GONE
        errorExistingLabaraTextView.visibility = View.GONE
        errorExistingVirginTextView.visibility = View.GONE
        errorExistingStcTextView.visibility = View.GONE

        // All five fields share editTextDidChange, which ignores which field fired and works on
        // the field named by donar, so a change in a non-chosen field, such as a clear from
        // disableView, re-evaluates the chosen one.
        selectorExistingMobilyEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editTextDidChange()
            }
        })
        selectorExistingZainEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editTextDidChange()
            }
        })
        selectorExistingLabaraEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editTextDidChange()
            }
        })
        selectorExistingVirginEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editTextDidChange()
            }
        })
        selectorExistingStcEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editTextDidChange()
            }
        })

        // Starts on the new-number list, which already reports shouldShowVerifyButton(false) to
        // the listener during construction.
        newAction()
        // Empties donar before clearing the fields, so each watcher only reports
        // existingPhoneUpdated(false) and every carrier row ends collapsed with the off icon.
        reset()
    }

    /**
     * Re-validates the chosen carrier's number after any field change and updates that carrier's
     * radio icon, its error label and the listener's view of whether the existing number is
     * usable.
     */
    private fun editTextDidChange() {
        // No carrier chosen: no row is marked, only the listener is told the number is unusable.
        if (this.donar.isEmpty()) {
            listener.existingPhoneUpdated(false)
            return
        }

        val phone = this.getPhone()

        var icon: ImageView
        var error: TextView

        // Maps donar to the icon and error label of the same row; these strings must match exactly
        // what the carrier actions assign.
        if (this.donar == "Mobily") {
            icon = selectorExistingMobilyIconView
            error = errorExistingMobilyTextView
        } else if (this.donar == "Zain") {
            icon = selectorExistingZainIconView
            error = errorExistingZainTextView
        } else if (this.donar == "Libara") {
            icon = selectorExistingLabaraIconView
            error = errorExistingLabaraTextView
        } else if (this.donar == "Virgin") {
            icon = selectorExistingVirginIconView
            error = errorExistingVirginTextView
        } else {
            icon = selectorExistingStcIconView
            error = errorExistingStcTextView
        }

        // An empty field shows the pending icon but leaves the error label as it was, so clearing
        // a field does not by itself flag an error.
        if (phone.isEmpty()) {
            icon.setImageResource(R.drawable.icon_radio_pending)
            listener.existingPhoneUpdated(false)
        } else {
            // Valid gives the entered icon with the error hidden; invalid gives the pending icon
            // with the error shown. For example "12345" has length 5, fails both rules and shows
            // the error.
            if (validPhone(phone)) {
                icon.setImageResource(R.drawable.icon_radio_entered)
                listener.existingPhoneUpdated(true)
                error.visibility = View.GONE
            } else {
                icon.setImageResource(R.drawable.icon_radio_pending)
                listener.existingPhoneUpdated(false)
                error.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Accepts 9 characters not starting with 0, or 10 characters starting with 0; only the length
     * and the first character are tested. For example "123456789" and "0123456789" pass, while
     * "012345678" (9 characters, leading 0) and "1234567890" (10 characters, no leading 0) fail.
     */
    private fun validPhone(phone: String): Boolean {
        return (phone.length == 9 && !phone.startsWith("0")) || (phone.length == 10 && phone.startsWith("0"))
    }

    /**
     * Returns the raw text of the chosen carrier's field, with no trimming or validation, or an
     * empty string when no carrier is chosen.
     */
    fun getPhone(): String {
        if (this.donar.isEmpty()) {
            return ""
        }

        if (this.donar == "Mobily") {
            return selectorExistingMobilyEditText.text.toString()
        } else if (this.donar == "Zain") {
            return selectorExistingZainEditText.text.toString()
        } else if (this.donar == "Libara") {
            return selectorExistingLabaraEditText.text.toString()
        } else if (this.donar == "Virgin") {
            return selectorExistingVirginEditText.text.toString()
        } else {
            return selectorExistingStcEditText.text.toString()
        }
    }

    /**
     * Switches the selector to the new-number list, hiding the keep-number panel and the keyboard
     * and telling the listener to hide the verify button.
     */
    private fun newAction() {

        // Focus is captured before the keyboard is hidden; if no field is focused, the previous
        // focusedExisting value is kept.
        if (selectorExistingMobilyEditText.isFocused) {
            focusedExisting = selectorExistingMobilyEditText
        } else if (selectorExistingZainEditText.isFocused) {
            focusedExisting = selectorExistingZainEditText
        } else if (selectorExistingLabaraEditText.isFocused) {
            focusedExisting = selectorExistingLabaraEditText
        } else if (selectorExistingVirginEditText.isFocused) {
            focusedExisting = selectorExistingVirginEditText
        } else if (selectorExistingStcEditText.isFocused) {
            focusedExisting = selectorExistingStcEditText
        }

        // The service is cast as nullable, so a missing service just skips the hide.
        val imm = selectorNewButton.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(selectorNewButton.windowToken, 0)

        selectorNewButton.isSelected = true
        selectorExistingButton.isSelected = false
        selectorNewGroup.visibility = View.VISIBLE
        selectorExistingGroup.visibility = View.GONE
        listener.shouldShowVerifyButton(false)
    }

    /**
     * Switches the selector to the keep-number panel, first giving focus and the keyboard back to
     * the field recorded by newAction, if any.
     */
    private fun exisitingAction() {
        focusedExisting?.let { it ->
            it.requestFocus()
            val imm = it.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(it, InputMethodManager.SHOW_FORCED)
        }

        selectorNewButton.isSelected = false
        selectorExistingButton.isSelected = true
        selectorNewGroup.visibility = View.GONE
        selectorExistingGroup.visibility = View.VISIBLE
        // The verify button is requested only while the existing number has not been verified.
        listener.shouldShowVerifyButton(!existingNumberVerfied)
    }

    /**
     * Returns the keep-number panel to no carrier chosen, all fields empty and every row
     * collapsed.
     */
    private fun reset() {
        donar = ""

        // These clears also run the watchers; with donar already empty, each one only reports
        // existingPhoneUpdated(false). disableView clears the fields once more below.
        selectorExistingMobilyEditText.setText(null)
        selectorExistingZainEditText.setText(null)
        selectorExistingLabaraEditText.setText(null)
        selectorExistingVirginEditText.setText(null)
        selectorExistingStcEditText.setText(null)

        disableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams,
            errorExistingMobilyTextView
        )

        disableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams,
            errorExistingLabaraTextView
        )

        disableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams,
            errorExistingZainTextView
        )

        disableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams,
            errorExistingVirginTextView
        )

        disableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams,
            errorExistingStcTextView
        )
    }

    /**
     * Forwards the delete tap with the bound sim; before setupWith it does nothing.
     */
    private fun deleteAction() {
        sim?.let { sim -> listener.deleteTapped(sim) }
    }

    /**
     * Chooses this row's carrier: the other four rows are collapsed first and this one is expanded
     * last. The four actions below repeat the same pattern, each with its own donar string.
     */
    private fun mobilyAction() {
        // Assigned before the disableView calls because each clear there fires editTextDidChange.
        // If donar still named the previous carrier, that callback would read its now-empty field
        // and overwrite the off icon disableView just set with the pending one.
        donar = "Mobily"

        disableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams,
            errorExistingLabaraTextView
        )

        disableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams,
            errorExistingZainTextView
        )

        disableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams,
            errorExistingVirginTextView
        )

        disableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams,
            errorExistingStcTextView
        )

        // Expanding last leaves focus and the keyboard on this row's field, since each disableView
        // call clears focus and hides the keyboard.
        enableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams
        )
    }

    /**
     * Same sequence as mobilyAction, with this row expanded last.
     */
    private fun zainAction() {
        donar = "Zain"

        disableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams,
            errorExistingMobilyTextView
        )

        disableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams,
            errorExistingLabaraTextView
        )

        disableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams,
            errorExistingVirginTextView
        )

        disableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams,
            errorExistingStcTextView
        )

        enableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams
        )
    }

    /**
     * The donar string here is "Libara", which must stay in step with the comparisons in getPhone
     * and editTextDidChange.
     */
    private fun labaraAction() {
        donar = "Libara"

        disableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams,
            errorExistingMobilyTextView
        )

        disableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams,
            errorExistingZainTextView
        )

        disableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams,
            errorExistingVirginTextView
        )

        disableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams,
            errorExistingStcTextView
        )

        enableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams
        )
    }

    /**
     * Same sequence again, with donar set to this row's key before the other rows are collapsed.
     */
    private fun virginAction() {
        donar = "Virgin"

        disableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams,
            errorExistingMobilyTextView
        )

        disableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams,
            errorExistingLabaraTextView
        )

        disableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams,
            errorExistingZainTextView
        )

        disableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams,
            errorExistingStcTextView
        )

        enableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams
        )
    }

    /**
     * No comparison in getPhone or editTextDidChange tests this string; their final else branch
     * handles it.
     */
    private fun stcAction() {
        donar = "STC"

        disableView(
            selectorExistingMobilyGroup,
            selectorExistingMobilyIconView,
            selectorExistingMobilyTextView,
            selectorExistingMobilyEditGroup,
            selectorExistingMobilyEditText,
            selectorExistingMobilyGroupParams,
            errorExistingMobilyTextView
        )

        disableView(
            selectorExistingLabaraGroup,
            selectorExistingLabaraIconView,
            selectorExistingLabaraTextView,
            selectorExistingLabaraEditGroup,
            selectorExistingLabaraEditText,
            selectorExistingLabaraGroupParams,
            errorExistingLabaraTextView
        )

        disableView(
            selectorExistingZainGroup,
            selectorExistingZainIconView,
            selectorExistingZainTextView,
            selectorExistingZainEditGroup,
            selectorExistingZainEditText,
            selectorExistingZainGroupParams,
            errorExistingZainTextView
        )

        disableView(
            selectorExistingVirginGroup,
            selectorExistingVirginIconView,
            selectorExistingVirginTextView,
            selectorExistingVirginEditGroup,
            selectorExistingVirginEditText,
            selectorExistingVirginGroupParams,
            errorExistingVirginTextView
        )

        enableView(
            selectorExistingStcGroup,
            selectorExistingStcIconView,
            selectorExistingStcTextView,
            selectorExistingStcEditGroup,
            selectorExistingStcEditText,
            selectorExistingStcGroupParams
        )
    }

    /**
     * Expands the card to the full selector height, animating when asked or jumping there
     * otherwise, and hides the edit icon. The animation always starts at the header height,
     * whatever the current height is.
     */
    fun open(animated: Boolean) {
        isOpen = true

        if (animated) {
            heightAnimation (
                rootLayout,
                rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_top_height),
                rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_full_height))
            .start()
        } else {
            // Writing the height into the shared params and reassigning them makes the view
            // relayout; changing the height field alone would not request a new layout.
            mainLayoutParams.height = rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_full_height)
            rootLayout.layoutParams = mainLayoutParams
        }

        topEditImageView.visibility = View.INVISIBLE
    }

    /**
     * Collapses the card back to the header height, mirroring open; the animation always starts
     * from the full height.
     */
    fun close(animated: Boolean) {
        isOpen = false

        if (animated) {
            heightAnimation (
                rootLayout,
                rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_full_height),
                rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_top_height))
            .start()

        } else {
            mainLayoutParams.height = rootLayout.context.resources.getDimensionPixelSize(R.dimen.sim_number_top_height)
            rootLayout.layoutParams = mainLayoutParams
        }

        // On a collapsed card, the edit icon is shown only when the bound sim already has a phone
        // number.
        topEditImageView.visibility = View.INVISIBLE
        sim?.phoneNumber?.let { topEditImageView.visibility = View.VISIBLE }
    }

    /**
     * Dims a disabled card to half opacity, which also blocks tap-to-open because the header
     * listener checks for alpha 1, and lowers its elevation.
     */
    fun setEnabled(enabled: Boolean) {
        if (enabled) {
            rootLayout.alpha = 1f

            // View.setElevation exists only from API 21, so older devices skip the elevation
            // change.
            if (Build.VERSION.SDK_INT >= 21) {
                rootLayout.elevation = rootLayout.resources.getDimension(R.dimen.sim_number_elevation)
            }
        } else {
            rootLayout.alpha = 0.5f


            if (Build.VERSION.SDK_INT >= 21) {
                rootLayout.elevation = rootLayout.resources.getDimension(R.dimen.sim_number_elevation_small)
            }
        }
    }

    /**
     * Disables the refresh button and starts any animated compound drawable on it; refreshed must
     * follow each request to re-enable the button and stop the animation.
     */
    private fun refreshNumbersAction() {
        selectorNewRefreshButton.isEnabled = false
        for (d in selectorNewRefreshButton.compoundDrawables) {
            if (d is AnimationDrawable) {
                d.start()
            }
        }

        listener.refreshNumbers()
    }

    /**
     * Completes a refresh: hides the initial loading image, installs the adapter, re-enables the
     * refresh button and stops its animations. A null adapter detaches the list and skips the
     * notify.
     */
    fun refreshed(adapter: NumbersAdapter?) {
        selectorNewRecyclerLoading.visibility = View.GONE
        selectorNewRecyclerView.adapter = adapter
        // Runs even when the same adapter instance is passed again, so the list redraws with that
        // adapter's current data.
        adapter?.notifyDataSetChanged()
        selectorNewRefreshButton.isEnabled = true
        for (d in selectorNewRefreshButton.compoundDrawables) {
            if (d is AnimationDrawable) {
                d.stop()
            }
        }
    }

    /**
     * Collapses one carrier row to its unselected state. Clearing the field fires
     * editTextDidChange, so what the chosen row shows afterwards depends on the caller having set
     * donar first.
     */
    private fun disableView(
        selectorGroup: ViewGroup,
        icon: ImageView,
        textView: TextView,
        editGroup: ViewGroup,
        editText: EditText,
        params: LinearLayout.LayoutParams,
        error: TextView
    ) {
        selectorGroup.isSelected = false
        icon.setImageResource(R.drawable.icon_radio_off)
        textView.visibility = View.VISIBLE
        // Clearing here means a number typed for one carrier is lost when another carrier is
        // chosen.
        editText.setText(null)
        editGroup.visibility = View.GONE
        // Collapsed height for a row that shows only its label and icon.
        params.height = selectorGroup.context.resources.getDimensionPixelSize(R.dimen.number_selector_height)
        selectorGroup.layoutParams = params
        error.visibility = View.GONE

        // Focus is released and the keyboard hidden so a collapsed field cannot keep receiving
        // input.
        editText.clearFocus()
        val imm = selectorGroup.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Expands one carrier row for input and picks its icon from the text already in the field,
     * before the optional clear below.
     */
    private fun enableView(
        selectorGroup: ViewGroup,
        icon: ImageView,
        textView: TextView,
        editGroup: ViewGroup,
        editText: EditText,
        params: LinearLayout.LayoutParams
    ) {
        // Read before selecting, so a second tap on the row that is already chosen can be told
        // apart from a fresh choice.
        val wasSelected = selectorGroup.isSelected
        selectorGroup.isSelected = true
        icon.setImageResource(R.drawable.icon_radio_pending)

        // The icon is chosen from the text present in the field.
        editText.text?.let { text ->
            if (validPhone(text.toString())) {
                // Valid text shows the verified icon once numberVerified has been called,
                // otherwise the entered icon; invalid text shows pending.
                if (existingNumberVerfied) {
                    icon.setImageResource(R.drawable.icon_radio)
                } else {
                    icon.setImageResource(R.drawable.icon_radio_entered)
                }
            } else {
                icon.setImageResource(R.drawable.icon_radio_pending)
            }
        }
        textView.visibility = View.INVISIBLE
        // This clears the chosen carrier's field only when the group was not already selected, so
        // tapping the selected carrier again keeps the typed number. Through the watcher a clear
        // also resets the icon to pending and reports existingPhoneUpdated(false).
        if (!wasSelected) {
            editText.setText(null)
        }
        editGroup.visibility = View.VISIBLE
        // The expanded height makes room for the input row that was just made visible.
        params.height = selectorGroup.context.resources.getDimensionPixelSize(R.dimen.number_selector_height_expanded)
        selectorGroup.layoutParams = params

        // Focus and a forced keyboard show go to this field; carrier actions call this after every
        // disableView, so their keyboard hides do not undo it.
        editText.requestFocus()
        val imm = selectorGroup.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Binds a sim and its list position to the header. Every header field is reset before being
     * filled, so rebinding to a sim without a number shows no number from an earlier sim.
     */
    fun setupWith(sim: Sim, position: Int) {
        this.sim = sim

        // Position is zero-based: position 0 shows "1:", formatted with the default locale's
        // digits.
        topNumberTextView.text = String.format(Locale.getDefault(), "%d:", position + 1)
        topTitleTextView.text = sim.title
        topPhoneGroup.visibility = View.GONE
        topPhoneTextView.text = ""

        sim.phoneNumber?.let { number ->
            topPhoneTextView.text = number.msisdn
            topPhoneGroup.visibility = View.VISIBLE
        }

        // Stores the zero-based position as the root view's tag, for any code that reads it back
        // from the view.
        rootLayout.tag = position
    }

    /**
     * Builds, but does not start, an animator that moves the view's height from startHeight to
     * endHeight; open and close call start() on the result.
     */
    private fun heightAnimation(view: View, startHeight: Int, endHeight: Int): ValueAnimator {
        return ValueAnimator.ofInt(startHeight, endHeight).apply {
            // Each frame writes the interpolated height and reassigns the params to force a
            // relayout. With the default accelerate-decelerate easing, a change from 0 to 300 px
            // reaches 150 px at the midpoint of the duration.
            addUpdateListener { animation ->
                val newHeight = animation.animatedValue as Int
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = newHeight
                view.layoutParams = layoutParams
            }
            duration = 300 // Set animation duration in milliseconds
        }
    }

    /**
     * Marks the existing number as verified; this takes effect on the next exisitingAction or
     * enableView and does not by itself update the current icon or verify button.
     */
    fun numberVerified() {
        existingNumberVerfied = true
    }
}
