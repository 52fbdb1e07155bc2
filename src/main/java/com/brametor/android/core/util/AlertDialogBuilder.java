/*
 * Extends the platform AlertDialog builder so a title is shown through the dialog_title_layout
 * view instead of the default title bar, and adds a helper that makes a single image the dialog
 * body. The title setters record which form of title was given last, and create turns it into the
 * custom title view.
 */
package com.brametor.android.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class  AlertDialogBuilder extends AlertDialog.Builder {

    private Context context;
    private int titleResId;
    private CharSequence titleStr;

    public AlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        this.titleResId = titleId;
        // Clearing the other form keeps only the last title given, so create sets the header text
        // exactly once.
        this.titleStr = null;
        super.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.titleResId = 0;
        this.titleStr = title;
        super.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setImage(int imageResource){
        ImageView image = new ImageView(context);
        image.setImageResource(imageResource);
        image.setAdjustViewBounds(true);
        // With adjustViewBounds the image keeps its aspect ratio inside 360 by 360 pixels, with 60
        // pixels of padding above and below; setView replaces any view set earlier.
        image.setMaxHeight(360);
        image.setMaxWidth(360);
        image.setPadding(0, 60, 0, 60);

        setView(image);

        return this;
    }

    public AlertDialog create() {
        // With no title set, the base create runs without a custom title view.
        if (this.titleResId != 0 || this.titleStr != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_title_layout, null);
            TextView titleText = (TextView) v.findViewById(R.id.header_text);
            if (titleStr != null) {
                titleText.setText(this.titleStr);
            }
            if (this.titleResId != 0) {
                titleText.setText(this.titleResId);
            }
            setCustomTitle(v);
        }
        return super.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();

        return dialog;
    }
}
