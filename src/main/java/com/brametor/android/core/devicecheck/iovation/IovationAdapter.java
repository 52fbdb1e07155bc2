/*
 * Supplies a device verification string by calling static methods of a device-print library
 * through reflection, so that library is needed only at run time. getInstance builds one shared
 * adapter. Its constructor looks up both methods and starts the print. The synchronous lookup then
 * invokes the blackbox method. The callback variant runs that same lookup on an AsyncTask and
 * passes the result back on the main thread.
 */
package com.brametor.android.core.devicecheck.iovation;

import android.content.Context;
import android.os.AsyncTask;

import com.brametor.client.core.providers.DeviceCheckProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IovationAdapter implements DeviceCheckProvider {

    private static final Logger LOG = LoggerFactory.getLogger(IovationAdapter.class);


    private Context context;
    private Method getBlackboxMethod;

    private Method printStartMethod;

    private static IovationAdapter instance;

    /**
     * Returns null if construction threw; instance then stays null, so the next call tries the
     * whole setup again.
     */
    public static synchronized IovationAdapter getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }
        try {
            instance = new IovationAdapter(ctx);
        } catch (Exception e) {
            LOG.error("Could not initialize");
        }
        return instance;
    }

    private IovationAdapter(Context ctx) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        this.context = ctx;
        Class<?> iovationPrintClass = Class.forName("com.iovation.mobile.android.DevicePrint");
        printStartMethod = iovationPrintClass.getMethod("start", Context.class);
        getBlackboxMethod = iovationPrintClass.getMethod("getBlackbox", Context.class);
        // The start call runs once, here, before any blackbox request can be made; the receiver is
        // null because both methods are static.
        printStartMethod.invoke(null, context);
    }

    @Override
    public String getDeviceVerificationId() {
        try {
            // Any reflection or library failure is logged and yields null rather than an
            // exception.
            return (String) getBlackboxMethod.invoke(null, context);
        } catch (Exception e) {
            LOG.error("Could not get blackbox: {}", e);
            return null;
        }

    }

    @Override
    public void getDeviceVerificationId(DeviceCheckCallback callback) {
        PrintTask task = new PrintTask(callback);
        task.execute();
    }

    private class PrintTask extends AsyncTask<Void, Void, String> {
        private DeviceCheckCallback callback;
        PrintTask(DeviceCheckCallback callback) {
            this.callback = callback;
        }
        /**
         * Runs off the main thread; onPostExecute then hands the string, which may be null, to the
         * callback.
         */
        protected String doInBackground(Void... voids) {
            return getDeviceVerificationId();
        }

        protected void onPostExecute(String blackBox) {
            callback.onCompleted(blackBox);
        }

    }


}
