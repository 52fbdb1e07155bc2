package com.brametor.android.core.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.util.DialogUtilities;

import sa.ixsabex.app2.R;

/**
 * A custom List Preference
 * 
 */
public abstract class ItsOnListPreference extends ListPreference
{
    /** Context */
    protected Context mContext;

    /** Service Stub */
    protected IItsOnService mService;
    
    /** Save a instance of the dialog we show.*/
    private Dialog mDialog;
    
    /** The selected Index*/
    private int selectedIndex = 0;

    /**
     * Constructor
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public ItsOnListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This runs inside the super constructor chain, so getInitValue() is called before any
        // subclass field initializers have run. Subclasses must not depend on their own fields
        // there.
        initializeValue(context);
    }

    /**
     * Constructor
     * 
     * @param context Context
     */
    public ItsOnListPreference(Context context)
    {
        super(context);
        initializeValue(context);
    }

    /**
     * Initialize all the fields.
     * @param context Context
     */
    protected void initializeValue (Context context)
    {
        mContext = context;

        // The service is only available when hosted by ItsOnPreferenceActivity; otherwise mService
        // stays null.
        if (context instanceof ItsOnPreferenceActivity) 
        {
           mService = ((ItsOnPreferenceActivity)context).getService();
        }
        
        // The order matters here. The value must be set before getEntry() and findIndexOfValue()
        // read it, and selectedIndex must be known before onCreateDialog() checks that row. An
        // initial value that matches no entry gives -1.
        setValue(getInitValue());
        setSummary(getEntry());
        selectedIndex = findIndexOfValue(getValue());
        // Nothing is written to SharedPreferences; subclasses store the choice through
        // saveValue().
        setPersistent(false);
        // The dialog is built once, here when entries and title are already known, otherwise on
        // the first click.
        if (getEntries() != null && getTitle() != null)
        {
            onCreateDialog();
        }
    }
    /**
     * Build the single choice list and the container dialog that shows it.
     */
    private void onCreateDialog() {
        ListView listView = null;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) layoutInflater.inflate(R.layout.listview_single_choice_layout, null);
        
        // Falls back to a plain ListView if inflation yields nothing.
        if (listView == null)
        {
            listView = new ListView(mContext);
        }
        ListAdapter lAdapter = new ArrayAdapter(
                getContext(),  R.layout.simple_list_item_single_choice, getEntries());
        

        listView.setAdapter(lAdapter);
        listView.setItemChecked(selectedIndex, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // setValueIndex() must come first so that saveValue() and getEntry() see the
                // chosen item.
                setValueIndex(position);
                saveValue(getValue());
                setSummary(getEntry());
                
                // mDialog is assigned after this listener is set, but before any row can be
                // clicked.
                mDialog.dismiss();
            }
        });
        
        mDialog = new DialogUtilities.TwoButtonsContainerDialog (mContext);
        DialogUtilities.TwoButtonsContainerDialog dialog = (DialogUtilities.TwoButtonsContainerDialog) mDialog;
        // Only the cancel button is kept
        dialog.initializeView(getTitle().toString(), listView, mContext.getString(R.string.generic_cancel),
                null, null, null).removeButton(1).removeIcon();
    }

    /**
     * Get the initial value 
     * @return String
     */
    protected abstract String getInitValue();
    
    /**
     * Save the value into the Persistent
     * @param newValue - the new value
     */
    protected abstract void saveValue(String newValue);
    
    @Override
    protected void onClick()
    {
        // Replaces ListPreference's own dialog with the prebuilt container dialog.
        showDialog();
    }
    
    /**
     * Show the container dialog.
     */
    private void showDialog ()
    {
       if (mDialog == null)
       {
           selectedIndex = findIndexOfValue(getValue());
           onCreateDialog();
       }
       mDialog.show();     
    }
}
