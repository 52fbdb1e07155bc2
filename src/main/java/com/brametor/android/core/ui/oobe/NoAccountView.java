/*
 * Shows the screen for a SIM with no account, inflated from account_missing_view, with two buttons
 * that report to a Handler. The add button calls onJoinedPressed and the new button calls
 * onCreatePressed; presses are ignored while no handler is set. For a new SIM the subtitle is
 * replaced with a dedicated string.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class NoAccountView extends FrameLayout {

    /**
     * Interface to handle user interactions
     */
    public interface Handler {
        public void onJoinedPressed();
        public void onCreatePressed();
    }
    /**
     * Null until setHandler is called; button presses before then do nothing.
     */
    private Handler handler;
    /**
     * Read only once, during construction, so the subtitle is fixed when the view is created.
     */
    private boolean newSim;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The title argument is not read by this constructor or by createUI.
     */
    public NoAccountView(Context context, String title, boolean newSim) {
        super(context);
        this.newSim = newSim;
        createUI(context);
    }

    private void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.account_missing_view, this, true);

        final Button addButton = (Button)findViewById(R.id.no_account_add_button);
        addButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (handler != null) {
                    handler.onJoinedPressed();
                }
            }
        });

        final Button newButton = (Button)findViewById(R.id.no_account_new_button);
        newButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (handler != null) {
                    handler.onCreatePressed();
                }
            }
        });
        // When newSim is false, the subtitle keeps whatever text the layout defines.
        if (newSim) {
            TextView subtitle = (TextView)findViewById(R.id.subtitle);
            subtitle.setText(R.string.oobe_activation_no_account_new_sim_subtitle);
        }
    }
}
