/*
 * Shows a screen listing restriction messages, with the description and action-bar title taken
 * from the launching intent's extras. Each message is parsed as HTML into styled text and shown in
 * a list whose rows are all disabled. The apply button only closes the activity.
 */
package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.ui.ItsOnActivity;

import java.util.ArrayList;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 * {@link ItsOnActivity} for the multiple restrictions fragment view.
 */
public class CatalogMultipleRestrictionActivity extends ItsOnActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_restriction_multiple_restriction_activity);

        // ARG_RESTRICTION_MESSAGES must be present, since the loop below iterates it without a
        // null check.
        List<String> restrictionMessages = getIntent().getStringArrayListExtra(
                "ARG_RESTRICTION_MESSAGES");
        String catalogDescription = getIntent().getStringExtra(
                "ARG_DESCRIPTION");
        CharSequence actionBarTitle = getIntent().getCharSequenceExtra(
                "ARG_ACTION_BAR_TITLE");

        setActionBarTitle(actionBarTitle);

        TextView descriptionTextView = (TextView) findViewById(R.id.description_label);
        descriptionTextView.setText(catalogDescription);

        ListView restrictionsListView = (ListView) findViewById(R.id.list);

        List<Spanned> restrictionMessagesList = new ArrayList<Spanned>();

        for (String restrictionMessage : restrictionMessages) {
            // Html.fromHtml turns each message's markup into Spanned text, so its styling shows in
            // the row's TextView.
            restrictionMessagesList.add(Html.fromHtml(restrictionMessage));
        }
        ArrayAdapter<Spanned> listViewAdapter = new ArrayAdapter<Spanned>(
                this, R.layout.restriction_multiple_restriction_list_view_item,
                R.id.restriction_text,
                restrictionMessagesList) {

            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };
        restrictionsListView.setAdapter(listViewAdapter);

        View applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
