/*
 * Loads the device's contact list on an AsyncTask as soon as a subclass is constructed. Results
 * are reported through three abstract callbacks: onStart before loading, onSuccess with the list,
 * and onFailure after cancellation. cancelAsyncTask stops a running load.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.os.AsyncTask;

import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.core.util.Utilities;

import java.util.List;

public abstract class ContactListHandler {

    private LoadListContactsTask asyncTaskLoadListContacts;

    public ContactListHandler(Context context){
        // AsyncTask.execute runs onPreExecute on the calling thread, so onStart fires inside this
        // constructor, before any subclass constructor body has run. Construction must also happen
        // on the main thread.
        loadListContacts(context);
    }

    private void loadListContacts(Context context) {
        asyncTaskLoadListContacts = new LoadListContactsTask(context);
        asyncTaskLoadListContacts.execute();
    }

    public void cancelAsyncTask(){
        if(asyncTaskLoadListContacts != null){
            // Interrupts a running load. The cancelled task reports through onFailure instead of
            // onSuccess.
            asyncTaskLoadListContacts.cancel(true);
        }
    }

    public abstract void onStart();
    public abstract void onSuccess(List<ParcelableContactInfo> contacts);
    public abstract void onFailure();

    private class LoadListContactsTask extends AsyncTask<Void, Void, List<ParcelableContactInfo>> {

        private Context context;

        public LoadListContactsTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            onStart();
        }

        @Override
        protected List<ParcelableContactInfo> doInBackground(Void... params) {
            return Utilities.getListContacts(context);
        }

        @Override
        protected void onPostExecute(List<ParcelableContactInfo> contacts) {
            if(!this.isCancelled()) {
                ContactListHandler.this.onSuccess(contacts);
            }else{
                onFailure();
            }
        }

        @Override
        protected void onCancelled(List<ParcelableContactInfo> contacts) {
            onFailure();
        }
    }
}
