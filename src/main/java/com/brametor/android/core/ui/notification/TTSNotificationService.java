/*
 * Speaks a notification's text-to-speech string by synthesizing it to a temporary file and playing
 * that file through the inherited playback. The engine is created in onCreate and signals
 * readiness through onInit. Each start request waits briefly for that on a background task and
 * writes the file, using its path as the utterance id. onUtteranceCompleted then plays and deletes
 * the file. Failures report an unsuccessful completion and stop the service.
 */
package com.brametor.android.core.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.brametor.android.api.ParcelableNotification;

import java.io.File;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TTSNotificationService extends AudibleNotificationService
        implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    private final static Logger LOG =
            LoggerFactory.getLogger(TTSNotificationService.class);

    /**
     * Number of one-second readiness polls, so a start request waits about three seconds at most.
     */
    static final int MAX_WAIT_FOR_INIT = 3;

    private TextToSpeech mTts = null;
    /**
     * Set by onInit and polled by the background task before synthesis.
     */
    private boolean isInitialized = false;
    /**
     * Most recent temporary file; onDestroy deletes it if set.
     */
    File tempTts;

    @Override
    public void onInit(int status) {
        LOG.debug("Tts is initialized");
        isInitialized = true;
        mTts.setOnUtteranceCompletedListener(this);
    }

    @Override
    public void onCreate() {
        LOG.debug("Starting tts service");
        super.onCreate();
        // Passing this as listener makes onInit run once the engine is ready, and that is also
        // when the completion listener is attached.
        mTts = new TextToSpeech(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.debug("Cleaning up tts service");
        // Shuts the engine down before removing the leftover temp file.
        mTts.shutdown();
        if (tempTts != null) {
            tempTts.delete();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Bundle extras = intent.getExtras();
        final ParcelableNotification pNotification =
                (extras == null) ? null
                        : (ParcelableNotification) extras
                        .getParcelable("NOTIFICATION");
        try {
            if (pNotification == null) {
                throw new RuntimeException("No notification in bundle, aborting");
            }
            if (pNotification.getTextToSpeech() == null) {
                throw new RuntimeException("Text to speed text is null, aborting");
            }

            // Copied to inherited fields before synthesis; the server message id replaces the
            // previous one only when present.
            mNotificationInstanceId = pNotification.getNotificationDisplayInstanceId();
            mNotificationUuid = pNotification.getUuid();
            String notificationInstanceGUID = pNotification.getServerMessageId();
            if (notificationInstanceGUID != null) {
                mNotificationInstanceGUID = notificationInstanceGUID;
            }

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        int tries = 0;
                        while (!isInitialized
                                && tries < MAX_WAIT_FOR_INIT) {
                            Thread.sleep(1 * 1000L);
                            tries++;
                        }
                        if (!isInitialized) {
                            throw new RuntimeException("Could not initialize tts");
                        }
                        final File ttsFile = File
                                .createTempFile(
                                        "notification",
                                        null,
                                        getDir("soundfiles",
                                                Context.MODE_PRIVATE));
                        tempTts = ttsFile;
                        LOG.debug("Writing tts file");
                        HashMap<String, String> hashParam = new HashMap<>();
                        // The utterance id is the file's absolute path, which is how
                        // onUtteranceCompleted finds the file to play.
                        hashParam.put("utteranceId", ttsFile.getAbsolutePath());
                        int result_code = mTts.synthesizeToFile(
                                pNotification.getTextToSpeech(), hashParam, ttsFile.getAbsolutePath());
                        if (result_code == TextToSpeech.ERROR) {
                            throw new RuntimeException("Could not synthesize tts");
                        }
                    } catch (Exception e) {
                        // Timeout, file creation failure and synthesis failure all end here,
                        // reporting an unsuccessful completion and stopping the whole service
                        // rather than one start id.
                        LOG.error(e.getMessage());
                        sendNotificationCompleted(false);
                        stopSelf();
                    }
                    return null;
                }
            }.execute(null, null, null);
        } catch (Exception e) {
            LOG.error(e.getMessage());
            sendNotificationCompleted(false);
            stopSelf(startId);
        }
        // Sticky, so a killed service may be restarted with a null intent, which the check at the
        // top stops at once.
        return START_STICKY;
    }

    @Override
    public void onUtteranceCompleted(String uttId) {
        LOG.debug("Finished synth");

        File ttsFile = new File(uttId);
        playAudioFile(ttsFile, true);
        // The player keeps its own descriptor, so the file can go now; onDestroy only knows the
        // last one created.
        ttsFile.delete();
    }

}
