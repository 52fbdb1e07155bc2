/*
 * Pager adapter that builds one ContentFragmentWithVideo per JSON page and hands each one the
 * shared communicator. In Arabic the page order is mirrored, so swiping follows right-to-left
 * reading.
 */
package renronia.ixsabex.sa.lib;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;

public class IxsabexViewPagerAdapter extends SmartFragmentStatePagerAdapter {

    private Communicator communicator;
    private final JSONArray mPages;
    private Context mContext;

    IxsabexViewPagerAdapter(FragmentActivity activity, JSONArray pages, Communicator communicator) {
        super(activity.getSupportFragmentManager());
        // Sets a static flag on ContentFragmentWithVideo each time an adapter is made, so every
        // fragment of that class sees it.
        ContentFragmentWithVideo.SHOULD_START_PLAYBACK = true;
        mContext = activity;
        mPages = pages;
        this.communicator = communicator;
    }

    @Override
    public Fragment getItem(int position) {
        int pos;
        if (LangUtils.isArabic(mContext.getResources(), mContext)) {
            // Mirrors the index: with 4 pages, position 0 shows page 3 and position 3 shows page
            // 0.
            pos = getCount() - 1 - position;
        }
        else {
            pos = position;
        }
        // optJSONObject gives null for an entry that is not an object, and that null is passed to
        // newInstance as it is.
        ContentFragmentWithVideo fragment = ContentFragmentWithVideo.newInstance(mPages.optJSONObject(pos));
        fragment.setCommunicator(communicator);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPages.length();
    }
}
