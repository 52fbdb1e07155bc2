/*
 * Two-button prompt with reprogramming instructions: the first button closes it, and the second
 * opens the phone dialer while leaving this screen open behind it.
 */
package com.brametor.android.core.ui.porting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.core.ui.ItsOnActivity;

import sa.ixsabex.app2.R;

/**
 * Activity to prompt user to run Sprint's PRL update via SCRTN
 * 
 */
public class SCRTNDialog extends ItsOnActivity {
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_twobuttons);
        
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.help2_reprogram);
        
        TextView text = (TextView) findViewById(R.id.dialog_text);
        // The instruction string is parsed as HTML, so its markup is rendered rather than shown
        // literally.
        Spanned txt = Html.fromHtml(getString(R.string.reprogram_instruction));
        text.setText(txt);
        
        Button cancel = (Button) findViewById(R.id.button_1);
        cancel.setText(R.string.generic_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        // The layout's second button is relabelled to open the dialer.
        Button reprogram = (Button) findViewById(R.id.button_2);
        reprogram.setText(R.string.activity_dialer);
        reprogram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent= new Intent(android.content.Intent.ACTION_DIAL);
                // An empty tel: URI opens the dialer with no number filled in.
                intent.setData(Uri.parse("tel:"));
                startActivity(intent);
            }
        });
    }
}
