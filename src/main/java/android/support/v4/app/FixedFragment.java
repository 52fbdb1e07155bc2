package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app's screens. It keeps the context it was attached to in {@link #context}
 * (cleared again on detach) and tells subclasses whether it and its activity are still usable.
 */
public class FixedFragment extends Fragment {

    /** The context this fragment is attached to; null while detached. */
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Alive means the host activity is still usable and the fragment is added to it.
     */
    protected boolean isAlive() {
        return isActivityAlive() && isAdded();
    }

    /**
     * True while the host activity exists and is neither finishing nor destroyed.
     */
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
