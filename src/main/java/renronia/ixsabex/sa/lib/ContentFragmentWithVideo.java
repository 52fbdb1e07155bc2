/*
 * Shows one pager page with a title, a subtitle and a video, all read from a JSON object passed in
 * as an argument string. newInstance stores the object, onCreate parses it back, and onCreateView
 * picks fonts by language before setting up the video and the labels. When a video completes, the
 * page calls its Communicator with SLIDE_DELAY so the host can advance. The host drives playback
 * through startPlayback and stopPlayback as pages are selected.
 */
package renronia.ixsabex.sa.lib;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import sa.ixsabex.app2.R;

public class ContentFragmentWithVideo extends IxsabexFragment implements IxsabexVideoContent {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance in the process: only the first setupVideo call
     * that sees it true starts playback and sets it false. Later pages wait for startPlayback.
     */
    static boolean SHOULD_START_PLAYBACK = true;
    private static final String ARG_JSON_PAGE = "arg-json-page";
    private JSONObject mPageObject;
    private Typeface mExtraLightTypeface;
    private Typeface mThinTypeface;
    private VideoView mVideoView;
    private Communicator communicator;
    /**
     * Passed to Communicator.nextPage when a video ends.
     */
    private static final long SLIDE_DELAY = 5000;

    public static ContentFragmentWithVideo newInstance(JSONObject jsonObject) {
        ContentFragmentWithVideo fragment = new ContentFragmentWithVideo();
        Bundle args = new Bundle();
        // The object travels as its string form in the arguments Bundle, which the fragment keeps
        // across re-creation.
        args.putString(ARG_JSON_PAGE, jsonObject.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public ContentFragmentWithVideo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Missing arguments, a missing key (which defaults to "") or an unparsable string all
        // produce an empty object, so later optString calls return "".
        if (getArguments() != null) {
            String pageString = getArguments().getString(ARG_JSON_PAGE, "");
            try {
                mPageObject = new JSONObject(pageString);
            } catch (JSONException e) {
                mPageObject = new JSONObject();
            }
        } else {
            mPageObject = new JSONObject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        boolean isArabic = LangUtils.isArabic(getResources(), getContext());
        if (isArabic) {
            mExtraLightTypeface = TypeFaceProvider.getTypeFace(getContext(), "HelveticaNeueLTArabic-Roman");
            mThinTypeface = TypeFaceProvider.getTypeFace(getContext(), "HelveticaNeueLTArabic-Light");
        } else {
            mExtraLightTypeface = TypeFaceProvider.getTypeFace(getContext(), "AccordAlt_Light");
            mThinTypeface = TypeFaceProvider.getTypeFace(getContext(), "AccordAlt_Thin");
        }
        View view = inflater.inflate(R.layout.fragment_video_content_final, container, false);

        mVideoView = view.findViewById(R.id.videoView);
        setupVideo();
        setupLabels(view);

        return view;
    }

    private void setupVideo() {
        Log.d(TAG, "setupVideo");
        try {
            if (getActivity() != null) {
                Uri videopath = null;
                String uri = mPageObject.optString(BaseFragment.JSON_KEY_ITEM_VIDEO);
                Log.d(TAG, "setupVideo videopath = " + uri);
                if (!uri.startsWith("http")) {
                    uri = "content://" + getActivity().getPackageName() + "/" + uri;
                    videopath = Uri.parse(uri);
                } else {
                    // A remote URL plays from the file getDownloadedFile returns; if there is
                    // none, the URL is streamed directly and also handed to downloadFile.
                    videopath = IxsabexFilesManager.getDownloadedFile(getActivity().getApplicationContext(), uri);
                    if (videopath == null) {
                        videopath = Uri.parse(uri);
                        IxsabexFilesManager.downloadFile(getActivity().getApplicationContext(), uri);
                    }
                }
                Log.d(TAG, "setupVideo videopath 1 = " + uri);
                mVideoView.setVideoURI(videopath);


                mVideoView.setZOrderOnTop(true);
                // With no communicator set, a finished video does nothing.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (communicator != null) {
                            communicator.nextPage(SLIDE_DELAY);
                        }
                    }
                });
                if (SHOULD_START_PLAYBACK) {
                    SHOULD_START_PLAYBACK = false;
                    Log.d(TAG, "setupVideo start videopath = " + uri);
                    mVideoView.start();
                }
            }
        } catch (Exception ex) {
            // Setup failures are only logged; onCreateView still goes on to set up the labels.
            Log.d(TAG, "setupVideo error = " + ex.toString());
        }
    }


    /**
     * Until the host sets a communicator, completed videos do not trigger an advance.
     */
    void setCommunicator(Communicator communicator) {
        this.communicator = communicator;
    }

    private void setupLabels(View view) {

        TextView headerTextView;
        TextView detailsTextView;
        String headerText = "";
        String detailsText = "";
        boolean isArabic = LangUtils.isArabic(getResources(), getContext());
        // Arabic reads the _ar keys; a missing key leaves its text view empty.
        if (isArabic) {
            headerText = mPageObject.optString(BaseFragment.JSON_KEY_ITEM_TITLE_AR);
            detailsText = mPageObject.optString(BaseFragment.JSON_KEY_ITEM_SUBTITLE_AR);
        } else {
            headerText = mPageObject.optString(BaseFragment.JSON_KEY_ITEM_TITLE);
            detailsText = mPageObject.optString(BaseFragment.JSON_KEY_ITEM_SUBTITLE);
        }


        headerTextView = view.findViewById(R.id.hdr_text);
        detailsTextView = view.findViewById(R.id.sub_text);

        headerTextView.setTextColor(Color.parseColor("#FF671F"));
        headerTextView.setTypeface(mExtraLightTypeface);
        // Adds 4 px of extra line spacing with a multiplier of 1.
        headerTextView.setLineSpacing(4f, 1f);
        // The text is parsed as HTML, so markup in the JSON strings is rendered.
        headerTextView.setText(Html.fromHtml(headerText));

        detailsTextView.setTypeface(mThinTypeface);
        detailsTextView.setLineSpacing(3f, 1f);
        detailsTextView.setText(Html.fromHtml(detailsText));
    }


    @Override
    public void startPlayback() {
        // Starts only if the view exists and the fragment is attached and visible; any exception
        // from start is printed, not thrown.
        if (mVideoView != null && getActivity() != null && isVisible() && isAdded()) {
            try {
                mVideoView.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Pauses and rewinds to 0 so the next startPlayback begins from the start; nothing happens
        // when the video is not playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            try {
                mVideoView.pause();
                mVideoView.seekTo(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
