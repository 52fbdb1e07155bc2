/*
 * Stand-in for worker8.com.github.radiogroupplus.RadioGroupPlus, a layout library that Maven Central
 * does not serve. Written for SimSelectFragment: a vertical LinearLayout that, like RadioGroup,
 * keeps at most one RadioButton checked, but also finds the buttons nested inside the views added
 * to it, and tells an OnCheckedChangeListener which one is checked.
 */
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupPlus extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * View.NO_ID while no button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while this group unchecks the previous button, so that change is not taken for a new
     * check.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedButton(buttonView);
        }
    };

    public RadioGroupPlus(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical unless the layout names an orientation, as RadioGroup does.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * Called when another button becomes the checked one.
         *
         * @param group this group
         * @param checkedId the id of the button now checked
         */
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * The id of the checked button, or View.NO_ID when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Every addView variant ends here, also while a layout is inflated. The RadioButtons in the
     * added view, at any depth, join the group; one that is already checked becomes the checked
     * one.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        joinRadioButtons(child);
    }

    private void joinRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                setCheckedButton(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                joinRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Unchecks the previously checked button and records the new one. The id is read from the
     * button now, so ids set after the button was added count.
     */
    private void setCheckedButton(CompoundButton button) {
        int id = button.getId();
        if (id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            View previous = findViewById(checkedId);
            if (previous instanceof CompoundButton && previous != button) {
                protectFromCheckedChange = true;
                ((CompoundButton) previous).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
