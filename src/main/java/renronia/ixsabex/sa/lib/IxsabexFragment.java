/*
 * Fragment base with helpers that check network connectivity and whether the fragment and its host
 * activity are still usable, so subclasses can skip work after detach or teardown.
 */
package renronia.ixsabex.sa.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class IxsabexFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns false when there is no host activity or no connectivity service; otherwise true
     * while the active network is connected or connecting.
     */
    boolean isOnline(){
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
        }
        return false;

    }

    /**
     * All three must hold: the host activity is neither finishing nor destroyed, the fragment is
     * not detached, and it is added.
     */
    protected boolean isAlive(){
        return isActivityAlive() && !isDetached() && isAdded();

    }

    protected boolean isActivityAlive(){
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();

    }
}
