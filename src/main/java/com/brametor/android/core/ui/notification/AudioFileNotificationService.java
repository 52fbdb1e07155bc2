/*
 * Plays an audible notification passed to the service as a ParcelableNotification under the
 * "NOTIFICATION" extra. On start it reads the notification, then on a background task fetches the
 * audio bytes by the notification's audible hash, writes them to a temporary mp3 in the cache
 * directory and hands that file to the inherited playAudioFile. Failures along the way report an
 * unsuccessful result through sendNotificationCompleted and stop the service. The temporary file
 * is deleted in onDestroy.
 */
package com.brametor.android.core.ui.notification;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;

import java.io.File;
import java.io.FileOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that handles playing audible notifications from an audio file 
 *
 */
public class AudioFileNotificationService extends AudibleNotificationService
         implements MediaPlayer.OnCompletionListener {

    private static final Logger LOG = LoggerFactory.getLogger(AudibleNotificationService.class);

    /** The audio file that is played back */
    File tempMp3;

    static final int MAX_WAIT_FOR_BIND = 3;
    
    /**
     * Default, empty Constructor
     */
    public AudioFileNotificationService() { }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent i,
            int flags, final int startId) {
        super.onStartCommand(i, flags, startId);
        // A service restarted after returning START_STICKY can receive a null intent; there is
        // nothing to play then, so only this start id is stopped.
        if (i == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = i.getExtras();
        pnot = extras == null ? null : (ParcelableNotification)
                extras.getParcelable("NOTIFICATION");

        try {
            // These throws go to the outer catch. With a null notification,
            // sendNotificationCompleted publishes nothing, because it requires pnot to be an
            // audible target, but it still marks the result as sent.
            if (pnot == null) {
                throw new RuntimeException("No notification in bundle, aborting");
            }
            if (pnot.getAudibleHash() == null) {
                throw new RuntimeException("Audible hash is null, aborting");
            }
            mNotificationInstanceId = pnot.getNotificationDisplayInstanceId();
            mNotificationUuid = pnot.getUuid();
            String messsageUuid = pnot.getServerMessageId();
            // When the server message id is present, it replaces the random GUID created in
            // onCreate.
            if (messsageUuid != null) {
                mNotificationInstanceGUID = messsageUuid;
            }
            // This final copy lets the task and its callback keep the notification of this start
            // even if a later start reassigns pnot.
            final ParcelableNotification notification = pnot;
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void,Void,Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Blocks on the background thread until the system is ready, so the fetch
                        // never waits on the main thread.
                        ContextSingleton.waitForSystemReady();
                        ContextSingleton.getContext().getAudioServiceProvider().getAudible(notification.getAudibleHash(), new CallbackHandler<byte[]>() {
                            @Override
                            public void onSuccess(byte[] input) {
                                try {
                                    // A temp file left by an earlier start of the same instance is
                                    // deleted first, since onDestroy removes only the file tempMp3
                                    // points to last.
                                    if (tempMp3 != null) {
                                        tempMp3.delete();
                                    }
                                    tempMp3 = File.createTempFile("notification", ".mp3", getCacheDir());
                                    FileOutputStream fos = new FileOutputStream(tempMp3);
                                    try {
                                        fos.write(input);
                                    } finally {
                                        fos.close();
                                    }
                                    // Playback is prepared asynchronously; the completion or error
                                    // callback releases the player, reports the result and stops
                                    // the service.
                                    playAudioFile(tempMp3, notification.isPlayDuringCalls());
                                } catch (Exception e) {
                                    LOG.error(e.getMessage());
                                    sendNotificationCompleted(false);
                                    stopSelf();
                                }
                            }
                    
                            @Override
                            public void onFailure(ClientError errorResult) {
                                LOG.error("Could not get audible data for " + notification.getAudibleHash());
                                sendNotificationCompleted(false);
                                stopSelf();
                            }
                        });
                    } catch (Exception e) {
                        LOG.error(e.getMessage());
                        sendNotificationCompleted(false);
                        stopSelf();
                    }
                    return null;
                }
            };
            // Runs doInBackground off the main thread; the three nulls fill the Void parameters.
            asyncTask.execute(null, null, null);
        } catch (Exception e) {
            LOG.error(e.getMessage());
            sendNotificationCompleted(false);
            stopSelf(startId);

        }
        // START_STICKY is returned on both the scheduled and the failed paths, unlike the early
        // return for a null intent.
        return START_STICKY;
    }


    
    /*
     * (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tempMp3 != null) {
            LOG.debug("Cleaning up tmp file");
            // Remove temp file when service is complete 
            tempMp3.delete();
        }
    }
    
}
