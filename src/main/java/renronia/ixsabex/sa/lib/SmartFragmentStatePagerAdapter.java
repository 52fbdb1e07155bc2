/*
 * Pager adapter that remembers which fragment currently lives at each position, so callers can
 * reach a live page fragment.
 */
package renronia.ixsabex.sa.lib;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> registeredFragments ;

    SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        registeredFragments = new SparseArray<Fragment>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is registered by position after the superclass creates or restores it.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // It is removed before the superclass destroys it, so a lookup never returns a fragment
        // that is being torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
