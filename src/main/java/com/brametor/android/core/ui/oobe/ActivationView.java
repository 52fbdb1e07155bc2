package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This view provides full screen activation
 */
public class ActivationView extends FrameLayout {

    private static final Logger LOG = LoggerFactory.getLogger("ActivationView");
    private static final int CODE_DIGIT_NUMBER = 4;

    /**
     * Callback methods from the view
     *
     */
    public interface Handler {
        void onNewInput(boolean validInput);
        void onHelpPressed();
    }

    private Handler handler;

    /**
     * Replaces any earlier handler; passing null clears it.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
            
    public ActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createUI(context);
    }
    
    public ActivationView(Context paramContext)
    {
        super(paramContext);
        createUI(paramContext);
    }

	/**
	 * This method creates the UI for this view
	 *
	 * @param context
	 */
	private void createUI(Context context) {
	    LayoutInflater inflater = LayoutInflater.from(context);
		// Attached with this view as root, so the inflated layout becomes this view's content.
		inflater.inflate(R.layout.activation_view, this, true);
	}
} // end of class
