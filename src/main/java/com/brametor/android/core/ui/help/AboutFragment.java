package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import sa.ixsabex.app2.R;

/**
 * Fragment used to populate the about fragment,.
 */
public class AboutFragment extends PreferenceFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Load the about_fragment.xml from res/xml
        addPreferencesFromResource(R.xml.about_fragment);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      View v = this.getView();

      // Disable the padding and the separators
      if(v != null) {
         ListView lv = (ListView) v.findViewById(android.R.id.list);
         if(lv != null) {
        	 lv.setPadding(0, 0, 0, 0);
        	 lv.setDivider(null);
         }
      }
    }
}
