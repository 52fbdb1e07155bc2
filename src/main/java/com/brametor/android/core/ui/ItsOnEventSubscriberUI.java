/*
 * Base class for subscribers that must handle events on the thread that created them. onEvent may
 * be called from any thread. It reposts the event through a Handler and passes it to onEventUI
 * only if isAlive still reports the host alive. Each constructor passes its host to ProviderUI.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.preference.Preference;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.ItsOnEventSubscriber;

public abstract class ItsOnEventSubscriberUI extends ProviderUI implements ItsOnEventSubscriber {

    /**
     * A Handler built without a Looper binds to the creating thread's looper. Subscribers must
     * therefore be constructed on the main thread for onEventUI to run there.
     */
    private Handler handler = new Handler();

    protected ItsOnEventSubscriberUI(Activity activity) {
        super(activity);
    }

    protected ItsOnEventSubscriberUI(Service service) {
        super(service);
    }

    protected ItsOnEventSubscriberUI(Preference preference) {
        super(preference);
    }

    @Deprecated
    protected ItsOnEventSubscriberUI(View view) {
        super(view);
    }

    protected ItsOnEventSubscriberUI(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onEvent(final Event event) {
        // Liveness is checked when the runnable runs, not when it is posted. Events queued before
        // the host dies are dropped.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Only invoke onEventUI if the activity is still alive.
                if (ItsOnEventSubscriberUI.this.isAlive()) {
                    onEventUI(event);
                }
            }
        });
    }

    /**
     * Run on the main UI thread as it is posted from the
     * onEvent method call.
     */
    public abstract void onEventUI(Event event);
}
