/*
 * Lets the user choose which networks a curfew blocks by editing the curfew's Wi-Fi and mobile
 * data flags through a radio group. The curfew and subscriber arrive as intent extras. Each radio
 * choice writes both flags on the held curfew. Save hands that curfew back as the CURFEW extra
 * with RESULT_OK, and back returns RESULT_CANCELED with no data.
 */
package com.brametor.android.core.ui.curfew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.ui.ItsOnActivity;

import sa.ixsabex.app2.R;

public class CurfewRestrictInternetEditActivity extends ItsOnActivity {

  /**
   * The radio listener edits this in place, and save returns it as the CURFEW extra.
   */
  private ParcelableCurfew curfew;
  private RadioGroup selection;
  private TextView    subscriberName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPermissionProtected(true);
    setContentView(R.layout.curfew_internet_edit);
    setActionBarTitle(R.string.curfew_edit_title);

    Intent intent = getIntent();
    curfew = intent.getParcelableExtra("CURFEW");

    ParcelableSubscriber subscriber = intent.getParcelableExtra("SUBSCRIBER");
    subscriberName = (TextView) findViewById(R.id.subscriber_name);
    subscriberName.setText(subscriber.getNickName());

    Button saveButton = (Button) findViewById(R.id.curfew_save);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("CURFEW", curfew);
        setResult(RESULT_OK, returnIntent);
        finish();
      }
    });

    selection = (RadioGroup) findViewById(R.id.restrict_internet_selection);
    // Each radio sets both flags together so they match that choice; an id outside the three
    // leaves them as they were.
    selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_restrict_all_network) {
          curfew.setRestrictWifiData(true);
          curfew.setRestrictMobileData(true);
        } else if (checkedId == R.id.radio_restrict_mobile_network) {
          curfew.setRestrictWifiData(false);
          curfew.setRestrictMobileData(true);
        } else if (checkedId == R.id.radio_restrict_wifi_network) {
          curfew.setRestrictWifiData(true);
          curfew.setRestrictMobileData(false);
        }
      }
    });

    RadioButton allNetwork = (RadioButton) findViewById(R.id.radio_restrict_all_network);
    RadioButton wifiNetwork = (RadioButton) findViewById(R.id.radio_restrict_wifi_network);
    RadioButton mobileNetwork = (RadioButton) findViewById(R.id.radio_restrict_mobile_network);

    // The listener is already attached, so checking a button here also calls it and writes the
    // same two values again. For example, mobile true and Wi-Fi false checks the mobile radio,
    // which sets Wi-Fi false and mobile true once more. The three tests exclude each other, and if
    // both flags are false no radio is checked.
    if (curfew.isRestrictMobileData() && curfew.isRestrictWifiData()) {
      allNetwork.setChecked(true);
    }
    if ((curfew.isRestrictMobileData()) && !curfew.isRestrictWifiData()) {
      mobileNetwork.setChecked(true);
    }
    if (!(curfew.isRestrictMobileData()) && curfew.isRestrictWifiData()) {
      wifiNetwork.setChecked(true);
    }
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
  }

}
