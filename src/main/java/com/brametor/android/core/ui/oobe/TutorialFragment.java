/*
 * Shows a swipeable image tutorial whose pages come from the appTutorial resource array. Skip and
 * Next/Done buttons report completion to a Callback taken from the host activity or, if that cast
 * fails, from the parent fragment. onCreateView inflates one of two layouts. Only when the pager
 * and both buttons exist does it wire the adapter, the page listener, the button handlers and
 * immersive fullscreen. The page listener and the Next handler both use the size of
 * tutorialImageList to tell when the last page is reached.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.brametor.android.core.util.LocaleUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import sa.ixsabex.app2.R;

public class TutorialFragment extends FixedFragment {
    private Button nextButton;
    private Button skipButton;
    private ViewPager viewPager;
    /**
     * Resource ids in pager order. Its size decides both when the Done label appears and when Next
     * finishes.
     */
    private List<Integer> tutorialImageList;

    private Callback callback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity is tried first, and the parent fragment is used only if that cast
        // fails.
        try {
            callback = (Callback)activity;
        } catch (ClassCastException e) {
            try {
                // If activity does not implement the callback interface, then see
                // if the parent fragment does
                callback = (Callback)getParentFragment();
            } catch (ClassCastException e1) {
                // If the neither the activity nor the parent fragment implement
                // the callback interface, then throw an exception
                throw new ClassCastException(activity.toString()
                        + " must implement TutorialFragment.Callback");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        if (Objects.requireNonNull(getActivity()).getIntent().getBooleanExtra("is_oobe_tutorial", false)) {
            view = inflater.inflate(R.layout.oobe_tutorial_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        }

        String[] supportedAppLanguages = LocaleUtilities.getSupportedAppLanguageIds(context);

        if (supportedAppLanguages.length == 0) {
            View languageSelectionButton = view.findViewById(R.id.language_selection_button);
            if (languageSelectionButton != null) {
                languageSelectionButton.setVisibility(View.GONE);
            }
            View separator = view.findViewById(R.id.language_selection_button_separator);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
        viewPager = view.findViewById(R.id.tutorial_view_pager);
        skipButton = view.findViewById(R.id.tutorial_btn_skip);
        nextButton = view.findViewById(R.id.tutorial_btn_next);

		// A layout lacking the pager or either button skips all tutorial wiring and returns the
		// bare view.
		if (isValidControls()) {
            setFullscreen();

            tutorialImageList = getTutorialList();

            // The adapter gets its own copy of the list, while this fragment keeps the original
            // for its size checks.
            TutorialViewPagerAdapter tutorialViewPagerAdapter = new TutorialViewPagerAdapter(context, new ArrayList<>(tutorialImageList));
            viewPager.setAdapter(tutorialViewPagerAdapter);
            viewPager.setOffscreenPageLimit(1);

            // In right-to-left locales the pager is mirrored so that swipes follow reading order.
            // The adapter mirrors each image again so the pictures are not shown reversed.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                viewPager.setRotationY(180);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // On the last page, index size-1, Next reads Done and Skip becomes invisible
                    // but keeps its space. For example, with 3 images, page 2 shows Done.
                    if (position == tutorialImageList.size() - 1) {
                        nextButton.setText(getResources().getString(R.string.tutorial_done));
                        skipButton.setVisibility(View.INVISIBLE);
                    } else {
                        nextButton.setText(Html.fromHtml(getResources().getString(R.string.tutorial_next)));
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            nextButton.setOnClickListener(v -> {
                // Next asks for the following index. For example, with 3 images on page 2 it gets
                // 3, which is not below the size, so the tutorial finishes instead of moving.
                int item = getItem(+1);
                if (item < tutorialImageList.size()) {
                    viewPager.setCurrentItem(item);
                } else {
                    callback.onTutorialFinish();
                }
            });

            skipButton.setOnClickListener(v -> callback.onTutorialFinish());

            // When the system bars come back, which shows as a cleared fullscreen flag, fullscreen
            // is applied again.
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(flags -> {
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    setFullscreen();
                }
            });

        }

        return view;
	}

	/**
	 * Returns the current page plus the offset, or 0 when any control is missing.
	 */
	private int getItem(int i) {
		if (isValidControls())
			return viewPager.getCurrentItem() + i;
		return 0;
	}
	private void setFullscreen() {
        // Guarded by isAlive(). It sets the window's fullscreen flag and hides the navigation bar,
        // and sticky immersive mode lets a swipe reveal the bars only briefly.
        if (isAlive()) {
            Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hide the navigation bar
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

	private boolean isValidControls() {
		return viewPager!= null && skipButton != null && nextButton != null;
	}

	private List<Integer> getTutorialList() {
		List<Integer> tutorials = new ArrayList<Integer>();
        // Reads each entry's resource id, using 0 for an entry that is not a resource. The typed
        // array is recycled in finally, even if reading throws.
        TypedArray appTutorials = getResources().obtainTypedArray(R.array.appTutorial);
        try {
            for (int i = 0; i < appTutorials.length(); i++) {
                tutorials.add(appTutorials.getResourceId(i, 0));
            }
        } finally {
            appTutorials.recycle();
        }

        return tutorials;

	}

    public interface Callback {

        void onTutorialFinish();

    }
}
