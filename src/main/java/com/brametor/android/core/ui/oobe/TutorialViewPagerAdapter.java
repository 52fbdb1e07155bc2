/*
 * Supplies one pager page per drawable resource id. Each page is inflated from the tutorial item
 * layout and has its image set. In right-to-left locales the image is mirrored back to cancel the
 * pager's own mirroring.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Locale;

import sa.ixsabex.app2.R;

/**
 * ViewPager For App Tutorials
 */
public class TutorialViewPagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private List<Integer> tutorialImageList;

    public TutorialViewPagerAdapter(Context context, List<Integer> tutorialImageList) {
        this.tutorialImageList = tutorialImageList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tutorialImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches its key by
        // identity.
        return view == (LinearLayout) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // inflating the item. (tutorial_pager_item.xml)
        View view = layoutInflater.inflate(R.layout.tutorial_pager_item, container, false);
        ImageView imageView = view.findViewById(R.id.tutorial_img);
        // position indexes the list directly, so it stays below getCount.
        imageView.setImageResource(tutorialImageList.get(position));
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            imageView.setRotationY(180);
        }
        
        // The view is inflated unattached and then added here, because the pager expects
        // instantiateItem to put the page into the container.
        container.addView(view);
        return view;
    }
}
