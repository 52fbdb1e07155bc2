/*
 * A spinner that replaces its dropdown with a dialog holding a single-choice list. That list
 * shares the spinner's adapter. Each constructor calls initialize, which builds the dialog and
 * list once. Tapping the spinner opens the dialog; tapping a list item updates the selection and
 * closes it. Adapters must be set through setAdapter so the spinner and the dialog list see the
 * same items.
 */
package com.brametor.android.core.ui.porting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.brametor.android.core.util.DialogUtilities;

import sa.ixsabex.app2.R;

public class CarrierSpinner extends AppCompatSpinner {
	private Context context;
	private Adapter adapter;
	private ListView listView;
	/**
	 * Built once in initialize and reused every time the spinner is tapped.
	 */
	private DialogUtilities.TwoButtonsContainerDialog dialog;
	
	public CarrierSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
		this.initialize(context);
	}

	public CarrierSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,   defStyle);
		this.initialize(context);
	}
	
	public CarrierSpinner(Context context, int mode) {
		super(context, mode);
		this.initialize(context);
	}	
	
	public CarrierSpinner(Context context) {
		super(context);
		this.initialize(context);
	}	

	public CarrierSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize(context);
	}	
	
	private void initialize(Context context){
		this.context = context;
        setOnLongClickListener(null);
    
        dialog = new DialogUtilities.TwoButtonsContainerDialog(context);
	            
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list comes from a layout, with a plain ListView as fallback if inflation yields
        // null.
        listView = (ListView)inflater.inflate(R.layout.listview_single_choice_layout, null);
        if (listView == null){
        	listView = new ListView(context);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Setting the same position again fires no new selection event, so re-picking the
				// current item calls the listener directly. With no listener set, a tap just
				// closes the dialog and leaves the selection unchanged.
				if (getOnItemSelectedListener() != null){
					if (position == getSelectedItemPosition()){
						getOnItemSelectedListener().onItemSelected(CarrierSpinner.this, getSelectedView(), position, id);
					}
					setSelection(position);
				}
				dialog.dismiss();
			}
        });
        
        
        // Only the title and list are kept, since the button bar and icon are removed right after.
        dialog.initializeView(R.string.portnumber_carrier_spinner_title, listView, -1, null, -1, null);
        dialog.removeButtonBar();
        dialog.removeIcon();
	}
	
	@Override
	public void setAdapter(SpinnerAdapter adapter){		
		super.setAdapter(adapter);
		// The adapter field is assigned before the cast, so it holds the new adapter even if the
		// ListAdapter cast throws and the exception is swallowed.
		try{
			this.adapter = adapter;
			listView.setAdapter((ListAdapter)adapter);
		}catch(Exception ex){
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    // Drag moves are consumed here and never reach the base spinner; every other action goes
	    // to super.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_MOVE:
	        return true;
	    }

	    return super.onTouchEvent(event);
	}	
	
	@Override
	public boolean performClick (){
		dialog.show();
		return true;
	}
}
