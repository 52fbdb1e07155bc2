/*
 * Shows a swipeable series of video pages, read from a JSON "items" array that is fetched on a
 * worker thread when online or read from a stored list when offline; if neither gives an array,
 * seven built-in pages are used. onCreateView starts the load, and loadData builds the adapter,
 * the page listener and the indicator dots. The page listener, onResume and onPause keep
 * mLastSelectedPage in step so that only the selected page's video plays. When a video page's
 * playback ends it calls nextPage, which schedules an automatic advance through mHandler and
 * mDelayedScrollRunnable. In Arabic the pages run backwards: the pager starts at the last index,
 * advances leftward and draws its dots mirrored.
 */
package renronia.ixsabex.sa.lib;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.ixsabex.app2.R;

public class BaseFragment extends IxsabexFragment implements Communicator {


    /**
     * Used instead of the caller's delay when the pager is on its starting page, so the first
     * slide stays up 3000 ms.
     */
    private final static long FIRST_SLIDE_DELAY = 3000;
    private final String TAG = this.getClass().getSimpleName();
    private Button mGetSimButton;
    private ViewPager mViewPager;
    private LinearLayout mPagerIndicator;
    /**
     * Bound to the thread that creates the fragment; the background fetch posts through it so the
     * dialog and loadData are handled on the main thread.
     */
    private final Handler mMainHandler = new Handler();
    private JSONObject mJSONObject;
    private JSONArray mJSONArray;
    private ImageView[] mIndicatorCircleViews;
    private ProgressDialog mProgressDialog;
    private IxsabexViewPagerAdapter mViewPagerAdapter;
    /**
     * -1 means no page has been recorded yet; otherwise it holds the index whose video is playing
     * or last played, so that video can be stopped when another page is selected or the fragment
     * pauses.
     */
    private int mLastSelectedPage = -1;
    private boolean isArabic;
    /**
     * Stays true until loadData runs, so onResume and onPause leave mLastSelectedPage at -1 while
     * pages are still being fetched.
     */
    private boolean isLoading = true;
    /**
     * Carries only mDelayedScrollRunnable, and every scheduling path removes it first, so at most
     * one automatic advance is pending.
     */
    private final Handler mHandler = new Handler();

    /**
     * Posted with a delay by switchToNextPage(long); the activity check stops it from moving the
     * pager once the activity is gone or finishing.
     */
    private final Runnable mDelayedScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                switchToNextPage();
            }
        }
    };

    private static final String JSON_KEY_ITEMS = "items";
    static final String JSON_KEY_ITEM_TITLE = "title";
    static final String JSON_KEY_ITEM_TITLE_AR = "title_ar";
    static final String JSON_KEY_ITEM_SUBTITLE = "subtitle";
    static final String JSON_KEY_ITEM_SUBTITLE_AR = "subtitle_ar";
    static final String JSON_KEY_ITEM_VIDEO = "video";
    private static final String JSON_KEY_ITEM_VIDEO_AR = "video_ar";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.basefragmentlayout, container, false);
        mGetSimButton = view.findViewById(R.id.bt_getsim);
        mViewPager = view.findViewById(R.id.pager);
        mPagerIndicator = view.findViewById(R.id.pageIndicator);
        isArabic = LangUtils.isArabic(getResources(), getContext());
        // Reset because a re-created view has to load its pages again.
        isLoading = true;

        Log.d(TAG,"onCreateView");

        mGetSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser();
            }
        });

        // Online: show a blocking dialog, fetch on a worker thread, and call loadData on the main
        // thread whether the fetch succeeds or throws. Offline: read the stored list and load at
        // once.
        if (isOnline()) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getResources().getString(R.string.checkingServer));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

            // Fetch pages from the server off the main thread
            IxsabexPagesCallable jPageCallable = null;
            if (getActivity() != null) {
                jPageCallable = new IxsabexPagesCallable(getActivity().getApplicationContext());
            }
            // Copied to a final local so the Runnable can capture it; it stays null without an
            // activity, and then mJSONObject is left as it was.
            final IxsabexPagesCallable callable = jPageCallable;
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (callable != null) {
                            // Runs on the worker thread; the posted Runnable below reads
                            // mJSONObject on the main thread only after this assignment.
                            mJSONObject = callable.call();
                        }
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "get pages from server");
                                // Only the dismissal depends on the activity being alive; loadData
                                // still runs and makes its own isAlive check.
                                if (isActivityAlive()) {
                                    mProgressDialog.dismiss();
                                }
                                loadData(savedInstanceState);
                            }
                        });
                    } catch (Exception e) {
                        // On any exception mJSONObject keeps its previous value, which is null on
                        // the first load, so loadData falls back to the built-in pages.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "get pages from local");
                                if (isActivityAlive()) {
                                    mProgressDialog.dismiss();
                                }
                                loadData(savedInstanceState);
                            }
                        });

                    }
                }
            });
            // shutdown takes no new tasks but lets the submitted fetch finish; the worker thread
            // ends after that.
            executor.shutdown();
        } else {

            if (getActivity() != null) {
                mJSONObject = IxsabexFilesManager.getIxsabexList(getActivity().getApplicationContext());
            }
            loadData(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume mLastSelectedPage = " + mLastSelectedPage);
        isArabic = LangUtils.isArabic(getResources(), getContext());
        // Resumes the recorded page's video only if the index is within the adapter's count and
        // the fragment registered there is a video page.
        if (mLastSelectedPage >= 0 && mLastSelectedPage < mViewPagerAdapter.getCount() && mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage) instanceof IxsabexVideoContent) {
            ((IxsabexVideoContent)mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage)).startPlayback();
        }

        // On the first resume after loading with no page recorded, this takes the start page: the
        // last index in Arabic (7 items gives 6), otherwise 0.
        if (mLastSelectedPage == -1 && !isLoading) {
            if (isArabic) {
                if (mJSONArray != null) {
                    mLastSelectedPage = mJSONArray.length() - 1;
                }
            } else {
                mLastSelectedPage = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause after loading but before any page was recorded sets 0 in both languages.
        if (mLastSelectedPage == -1 && !isLoading) {
            mLastSelectedPage = 0;
        }
        // Stops the current video while paused; onResume starts it again.
        if (mLastSelectedPage >= 0 && mLastSelectedPage < mViewPagerAdapter.getCount() && mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage) instanceof IxsabexVideoContent) {
            ((IxsabexVideoContent)mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage)).stopPlayback();
        }

        Log.d(TAG, "onPause mLastSelectedPage = " + mLastSelectedPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart");
        // Registering in onStart and unregistering in onStop keeps the calls paired, so
        // onMessageEvent receives events only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A value of 0 picks one label and any other value picks the
     * other; the event is ignored until the view has created the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetOrderEvent getOrderEvent) {
        Log.d(TAG,"onMessageEvent");
        if (mGetSimButton != null) {
            Log.d(TAG, "onMessageEvent event.getValue() = " + getOrderEvent.getValue());
            if (getOrderEvent.getValue() == 0) {
                mGetSimButton.setText(R.string.getajawwysim);
            } else {
                mGetSimButton.setText(R.string.track_your_sim_order);
            }
        }
    }

    /**
     * Runs on the main thread after each load attempt and turns mJSONObject into mJSONArray and a
     * populated pager.
     */
    private void loadData(final Bundle savedInstanceState) {

        int position = 0;

        isLoading = false;
        Log.d(TAG, "loadData jsonObject = " + mJSONObject);
        // A null object and an object without an array both lead to an empty array filled by
        // setupLocalPages; if the fragment is not alive, that array stays empty.
        if (mJSONObject == null) {
            mJSONArray = new JSONArray();
            setupLocalPages();
        } else {
            // optJSONArray returns null when "items" is missing or is not an array, and the next
            // check handles that case.
            mJSONArray = mJSONObject.optJSONArray(JSON_KEY_ITEMS);
        }
        if (mJSONArray == null) {
            mJSONArray = new JSONArray();
            setupLocalPages();
        }
        // The async path can arrive after the view is gone, so the pager is wired up only while
        // the fragment is alive.
        if (isAlive()) {
            mViewPagerAdapter = new IxsabexViewPagerAdapter(getActivity(), mJSONArray, this);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll, whether user-driven or programmatic, cancels a pending automatic
                    // advance.
                    mHandler.removeCallbacks(mDelayedScrollRunnable);
                }

                @Override
                public void onPageSelected(int position) {

                    Log.d(TAG, "onPageSelected position = " + position);
                    Log.d(TAG, "onPageSelected mLastSelectedPage = " + mLastSelectedPage);
                    mHandler.removeCallbacks(mDelayedScrollRunnable);
                    // Selecting a different page stops the previous page's video before the new
                    // index is recorded; reselecting the same index skips the stop.
                    if (mLastSelectedPage != position) {
                        if (mLastSelectedPage >= 0 && mLastSelectedPage < mViewPagerAdapter.getCount() && mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage) instanceof IxsabexVideoContent) {
                            ((IxsabexVideoContent) mViewPagerAdapter.getRegisteredFragment(mLastSelectedPage)).stopPlayback();
                        }
                        mLastSelectedPage = position;

                    }

                    Log.d(TAG, "onPageSelected mLastSelectedPage 1 = " + mLastSelectedPage);

                    setPagerIndicatorDots(position);

                    // A page whose fragment is not registered, or is not a video page, is shown
                    // without playback.
                    if (mViewPagerAdapter.getRegisteredFragment(position) instanceof IxsabexVideoContent) {
                        ((IxsabexVideoContent) mViewPagerAdapter.getRegisteredFragment(position)).startPlayback();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Creates one ImageView per item; this must run before setPagerIndicatorDots, which
            // indexes into that array.
            preparePageIndicator();

            // A fresh start in Arabic opens on the last index (7 items gives 6); restored state or
            // another language stays at 0.
            if (savedInstanceState == null && isArabic) {
                if (mJSONArray != null) {
                    position = mJSONArray.length() - 1;
                }
            }

            if (mJSONArray != null) {
                Log.d(TAG, "loadData mJSONArray size = " + mJSONArray.length());
            }
            Log.d(TAG, "loadData position = " + position);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setOffscreenPageLimit(1);

            final int finalPosition = position;
            // Applies the start page 50 ms later on the main thread, checking isAlive again
            // because the fragment may be gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()) {
                        mViewPagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(finalPosition);
                        setPagerIndicatorDots(finalPosition);
                    }
                }
            }, 50);
        }

    }

    private void preparePageIndicator() {
        // The array length equals the item count, and setPagerIndicatorDots reuses these views on
        // every call.
        mIndicatorCircleViews = new ImageView[mJSONArray.length()];
        for (int i = 0; i < mIndicatorCircleViews.length; i++) {
            mIndicatorCircleViews[i] = new ImageView(getActivity());
        }
    }

    private void setPagerIndicatorDots(int position) {
        Log.d(TAG, "setPagerIndicatorDots position = " + position);
        // The row is cleared before each rebuild so the dots are re-added rather than duplicated.
        mPagerIndicator.removeAllViews();

        for (int i = 0; i < mIndicatorCircleViews.length; i++) {
            int j;
            // In Arabic, dot i stands for page length-1-i, which mirrors the row: with 7 pages at
            // position 6, the leftmost dot (i = 0) is selected.
            if (isArabic) {
                j = mIndicatorCircleViews.length - 1 - i;
            } else {
                j = i;
            }
            Log.d(TAG, "setPagerIndicatorDots j = " + j);
            if (j == position) {
                mIndicatorCircleViews[i].setImageResource(R.drawable.circle_selected);
            } else {
                mIndicatorCircleViews[i].setImageResource(R.drawable.circle_not_selected);
            }


            mIndicatorCircleViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 2 dp is converted to pixels using the screen density (density 3.0 gives 6 px) and
            // applied as left and right padding.
            int dpValue = 2; // margin in dips
            float d = getResources().getDisplayMetrics().density;
            int margin = (int) (dpValue * d); // margin in pixels

            mIndicatorCircleViews[i].setPadding(margin, 0, margin, 0);


            mPagerIndicator.addView(mIndicatorCircleViews[i]);
        }
    }

    /**
     * A positive delay replaces any pending advance with a newly scheduled one; zero or a negative
     * delay advances immediately.
     */
    private void switchToNextPage(final long delayMillis) {
        Log.d(TAG, "switchToNextPage delay = " + delayMillis);
        if (delayMillis > 0) {
            mHandler.removeCallbacks(mDelayedScrollRunnable);
            // On the starting page, wait FIRST_SLIDE_DELAY instead of the given delay
            long delay;
            // The starting page is index 0, or the last index in Arabic. Off the starting page, a
            // 5000 ms request waits 5000 ms; on page 0 it waits 3000 ms.
            if ((isArabic && mViewPager.getCurrentItem() == mJSONArray.length() - 1)
                    || mViewPager.getCurrentItem() == 0) {
                delay = FIRST_SLIDE_DELAY;
            } else {
                delay = delayMillis;
            }
            mHandler.postDelayed(mDelayedScrollRunnable, delay);
        } else {
            switchToNextPage();
        }

    }

    /**
     * Moves one page in reading direction, toward lower indices in Arabic (stopping at 0) and
     * toward higher ones otherwise (stopping at the last); it never wraps.
     */
    private void switchToNextPage() {
        Log.d(TAG, "switchToNextPage");
        // The pending advance is cancelled first, so a direct call is not followed by a queued
        // second step.
        mHandler.removeCallbacks(mDelayedScrollRunnable);
        if (mViewPager != null && mViewPagerAdapter != null) {
            if (isArabic) {
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.arrowScroll(ViewPager.FOCUS_LEFT);
                }
            } else {
                if (mViewPager.getCurrentItem() < mViewPagerAdapter.getCount() - 1) {
                    mViewPager.arrowScroll(ViewPager.FOCUS_RIGHT);
                }
            }
        }
    }

    /**
     * Appends seven fixed pages, each with the same text under the plain and _ar keys and a
     * bundled video name from screen0.mp4 to screen6.mp4. It does nothing when the fragment is not
     * alive, because getString needs an attached fragment.
     */
    private void setupLocalPages() {
        Log.d(TAG, "setupLocalPages");
        if (isAlive()) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(JSON_KEY_ITEM_TITLE, getString(R.string.experience_ixsabex));
                jsonObject.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.experience_ixsabex));
                jsonObject.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.experience_ixsabex_detailedtext));
                jsonObject.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.experience_ixsabex_detailedtext));
                jsonObject.put(JSON_KEY_ITEM_VIDEO, "screen0.mp4");
                jsonObject.put(JSON_KEY_ITEM_VIDEO_AR, "screen0.mp4");
                mJSONArray.put(jsonObject);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put(JSON_KEY_ITEM_TITLE, getString(R.string.second_title));
                jsonObject2.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.second_title));
                jsonObject2.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.second_subtitle));
                jsonObject2.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.second_subtitle));
                jsonObject2.put(JSON_KEY_ITEM_VIDEO, "screen1.mp4");
                jsonObject2.put(JSON_KEY_ITEM_VIDEO_AR, "screen1.mp4");
                mJSONArray.put(jsonObject2);
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put(JSON_KEY_ITEM_TITLE, getString(R.string.third_title));
                jsonObject3.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.third_title));
                jsonObject3.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.third_subtitle));
                jsonObject3.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.third_subtitle));
                jsonObject3.put(JSON_KEY_ITEM_VIDEO, "screen2.mp4");
                jsonObject3.put(JSON_KEY_ITEM_VIDEO_AR, "screen2.mp4");
                mJSONArray.put(jsonObject3);
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put(JSON_KEY_ITEM_TITLE, getString(R.string.fourth_title));
                jsonObject4.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.fourth_title));
                jsonObject4.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.fourth_subtitle));
                jsonObject4.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.fourth_subtitle));
                jsonObject4.put(JSON_KEY_ITEM_VIDEO, "screen3.mp4");
                jsonObject4.put(JSON_KEY_ITEM_VIDEO_AR, "screen3.mp4");
                mJSONArray.put(jsonObject4);
                JSONObject jsonObject5 = new JSONObject();
                jsonObject5.put(JSON_KEY_ITEM_TITLE, getString(R.string.fifth_title));
                jsonObject5.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.fifth_title));
                jsonObject5.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.fifth_subtitle));
                jsonObject5.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.fifth_subtitle));
                jsonObject5.put(JSON_KEY_ITEM_VIDEO, "screen4.mp4");
                jsonObject5.put(JSON_KEY_ITEM_VIDEO_AR, "screen4.mp4");
                mJSONArray.put(jsonObject5);
                JSONObject jsonObject6 = new JSONObject();
                jsonObject6.put(JSON_KEY_ITEM_TITLE, getString(R.string.sixth_title));
                jsonObject6.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.sixth_title));
                jsonObject6.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.sixth_subtitle));
                jsonObject6.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.sixth_subtitle));
                jsonObject6.put(JSON_KEY_ITEM_VIDEO, "screen5.mp4");
                jsonObject6.put(JSON_KEY_ITEM_VIDEO_AR, "screen5.mp4");
                mJSONArray.put(jsonObject6);
                JSONObject jsonObject7 = new JSONObject();
                jsonObject7.put(JSON_KEY_ITEM_TITLE, getString(R.string.eighth_title));
                jsonObject7.put(JSON_KEY_ITEM_TITLE_AR, getString(R.string.eighth_title));
                jsonObject7.put(JSON_KEY_ITEM_SUBTITLE, getString(R.string.eighth_subtitle));
                jsonObject7.put(JSON_KEY_ITEM_SUBTITLE_AR, getString(R.string.eighth_subtitle));
                jsonObject7.put(JSON_KEY_ITEM_VIDEO, "screen6.mp4");
                jsonObject7.put(JSON_KEY_ITEM_VIDEO_AR, "screen6.mp4");
                mJSONArray.put(jsonObject7);
            } catch (JSONException ex) {
                Log.d(TAG, "JSONException ex = " + ex.toString());
            }
        }
    }

    /**
     * Communicator callback, called by video pages when their playback completes; the delay goes
     * to the scheduling overload.
     */
    @Override
    public void nextPage(long delayMillis) {
        Log.d(TAG, "nextPage delay = " + delayMillis);
        switchToNextPage(delayMillis);
    }

    private void startBrowser() {
        // Button taps post a GetSimEvent whose first argument is 1 in Arabic and 0 otherwise, with
        // 0 as the second argument; start() posts the same pair with 1 as the second argument.
        if (isArabic) {
            EventBus.getDefault().post(new GetSimEvent(1,0));
        } else {
            EventBus.getDefault().post(new GetSimEvent(0,0));
        }
    }

    public void start() {
        if (isArabic) {
            EventBus.getDefault().post(new GetSimEvent(1,1));
        } else {
            EventBus.getDefault().post(new GetSimEvent(0,1));
        }
    }
}
