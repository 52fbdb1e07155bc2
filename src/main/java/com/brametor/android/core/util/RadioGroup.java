/*
 * Keeps radio buttons that were added one by one mutually exclusive: each button reports to this
 * listener, and when one becomes checked the previously recorded button is unchecked and replaced.
 */
package com.brametor.android.core.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public class RadioGroup implements CompoundButton.OnCheckedChangeListener {
    private CompoundButton checkedButton = null;

    public void addRadioButton(RadioButton radioButton) {
        radioButton.setOnCheckedChangeListener(this);
        // The first button added is recorded as the checked one even before any check event.
        if (this.checkedButton == null) {
            this.checkedButton = radioButton;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (compoundButton.equals(this.checkedButton)) {
                return;
            }
            // Unchecking the old button fires this listener again with false, which the isChecked
            // test ignores.
            this.checkedButton.setChecked(false);
            this.checkedButton = compoundButton;
        }
    }

    public CompoundButton getCheckedRadioButton() {
        return this.checkedButton;
    }
}
