/*
 * Shows the OOBE completion screen from oobe_complete_view and forwards presses of its add-account
 * button to an OOBECompleteViewHandler.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import sa.ixsabex.app2.R;

public class OOBECompleteView extends FrameLayout {

    /**
     * Interface to handle user interactions
     */
    public interface OOBECompleteViewHandler {
        void onAddGoogleAccount();
    }

    private OOBECompleteViewHandler handler;

    /**
     * Used when the view is inflated from XML; no handler is set here and there is no setter, so
     * the button does nothing in this case.
     */
    public OOBECompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }

    /**
     * Handler is assigned before createUI so the listener can find it, though the listener reads
     * the field only at click time.
     */
    public OOBECompleteView(Context context, OOBECompleteViewHandler handler) {
        super(context);
        this.handler = handler;
        createUI(context);
    }

    private void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.oobe_complete_view, this, true);

        View button = findViewById(R.id.add_google_account_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onAddGoogleAccount();
                }
            }
        });
    }

}
