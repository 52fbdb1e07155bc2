/*
 * Runs the RootBeer root check on a background thread and hands the result to a listener on the
 * main thread when the task finishes.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.os.AsyncTask;

import com.scottyab.rootbeer.RootBeer;

public class CheckRootTask extends AsyncTask<Boolean, Integer, Boolean> {
    private final Context mContext;
    private final OnCheckRootFinishedListener mListener;

    public CheckRootTask(Context context, OnCheckRootFinishedListener listener) {
        mListener = listener;
        mContext = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        RootBeer rootBeer = new RootBeer(mContext);
        return rootBeer.isRooted();
    }

    @Override
    protected void onPostExecute(Boolean isRooted) {
        super.onPostExecute(isRooted);
        // Runs on the main thread after doInBackground returns; the listener is called without a
        // null check, so one must be supplied.
        mListener.onCheckRootFinished(isRooted);
    }

    public interface OnCheckRootFinishedListener {
        void onCheckRootFinished(boolean isRooted);
    }
}
