package com.brametor.android.core.ui.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.enums.ClientNotificationButtonAction;
import com.brametor.client.core.op.NotificationProvider;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that provides the common logic for the audible notification service
 *
 */
public abstract class AudibleNotificationService extends Service
            implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
             MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener,
             MediaPlayer.OnInfoListener {

    private static final Logger LOG = LoggerFactory.getLogger(AudibleNotificationService.class);

    /**
     * Object that knows how to talk to the back-end for notification stuff.
     */
    protected NotificationProvider notificationProvider =
            ContextSingleton.getContext().getNotificationProvider();

    /**
     * So we know which notification was display.
     */
    protected ParcelableNotification pnot;

    /**
     * Variable used to remember the notification instance id
     */
    protected String mNotificationInstanceId;
    
    /**
     * The uuid for the notification so we can notify the server after a completed notification
     */
    protected long mNotificationUuid;
    
    /**
     * A unique ID for this broadcast.
     */
    protected String mNotificationInstanceGUID;

    /** Boolean variable used to make sure we only send the notification result to the server once */
    boolean alreadySentNotificationResult=false;

    /** The player that plays the audible notification */
    MediaPlayer mPlayer = null;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Default broadcast id; a subclass may replace it with the server message id once the
        // notification is known.
        mNotificationInstanceGUID = UUID.randomUUID().toString();
    }

    @Override
    public void onDestroy() { 
        super.onDestroy();
    }
    
    /**
     * Send notification completed to backend
     * @param success Was the notification successfully displayed
     */
    protected void sendNotificationCompleted(boolean success) {
        // One-shot guard: error, completion and fetch-failure paths may all call this, but only
        // the first call's success value is ever used.
        if (alreadySentNotificationResult) {
            return;
        }
        NotificationResult notificationResult = new NotificationResult();
        notificationResult.setNotificationUuid(mNotificationUuid);
        notificationResult.setNotificationId(mNotificationInstanceId);
        notificationResult.setNotificationSuccessful(success);
        notificationResult.setSuppressIntervalSec(0l);
        notificationResult.setNotificationButtonAction(ClientNotificationButtonAction.UNKNOWN);
        // The flag is set before the target check, so a notification whose target is not audible
        // never reports on a later call either.
        alreadySentNotificationResult = true;
        // Only audible-target notifications are published to the back end; a null pnot publishes
        // nothing.
        if (null != pnot && pnot.getTarget() == ParcelableNotification.Target.audible) {
            notificationProvider.publishNotificationResultEvent(notificationResult);
        }
    }
    
    /**
     * Method that returns the type of stream the audio file should be played on or -1 if the audio file not should be played
     * @param playDuringCall Should the audible be played during calls
     * @return AudioManager.STREAM_XX or -1 if it shall not be played
     */
    int getStreamType(boolean playDuringCall) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager.getCallState();
        // With the phone idle the notification stream is used. While a call is ringing or active,
        // the voice-call stream is used only if allowed, otherwise -1 tells the caller to abort.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            LOG.debug("getStreamType::Using notification stream");
            return AudioManager.STREAM_NOTIFICATION;
        }
        if (playDuringCall) {
            LOG.debug("getStreamType::Using voice stream");
            return AudioManager.STREAM_VOICE_CALL;
        }
        return -1;
    }
    
    /**
     * Play the audio file on the appropriate stream
     * @param audioFile The audio file to be played
     * @param playDuringCall Is it ok to play the audio file while there is a call in progress (playing on another stream is ok)
     */
    
    void playAudioFile(File audioFile, boolean playDuringCall) {
        FileInputStream fin = null;
        try {
            int streamType = getStreamType(playDuringCall);
            // A refusal counts as a failed notification and ends the service. mPlayer is cleared
            // because focus callbacks test it for null.
            if (streamType == -1) {
                LOG.error("The audible notification with notificationn id = {} is not allowed to be played while call is in progress", mNotificationInstanceId);
                sendNotificationCompleted(false);
                mPlayer = null;
                stopSelf();
                return;
            }
            LOG.debug("playAudioFile::AudioManager.AUDIOFOCUS_REQUEST_GRANTED SUCCESS");
            fin = new FileInputStream(audioFile);
            FileDescriptor fd = fin.getFD();
            mPlayer = new MediaPlayer();
            // MediaPlayer lets the caller close the descriptor once setDataSource returns, so
            // closing fin in the finally block does not cut off playback.
            mPlayer.setDataSource(fd);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
            // A partial wake lock keeps the CPU running while the audible plays with the screen
            // off.
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mPlayer.setAudioStreamType(streamType);
            LOG.debug("playAudioFile::Preparing player");
            // Preparation is asynchronous: playback starts in onPrepared, and preparation errors
            // arrive in onError rather than in the catch below.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LOG.error(e.getMessage());
            sendNotificationCompleted(false);
            if (mPlayer != null) mPlayer.release();
            mPlayer = null;
            stopSelf();
        } finally {
            try {
                if (fin != null) fin.close();
            } catch (Exception e) {
                LOG.error(e.getMessage());
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        LOG.debug("onPrepared::Player ready - playing audible");
        player.start();
    }
    
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        LOG.debug("onError::what (" + what + ") extra(" + extra + ")");
        player.release();
        sendNotificationCompleted(false);
        mPlayer = null;
        stopSelf();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would report success.
        return true;
    }
    
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        LOG.debug("onInfo::what (" + what + ") extra(" + extra + ")");
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange(int)
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        LOG.debug("onAudioFocusChange::focusChange(" + focusChange + ")");
        // Positive values are focus gains; a transient loss that allows ducking also resumes. Any
        // other loss pauses a playing player.
        if (focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
                focusChange > 0) {
            if (mPlayer != null && !mPlayer.isPlaying()) {
                LOG.debug("onAudioFocusChange::resuming");
                mPlayer.start();
            }
            return;
        }
        if (mPlayer != null && mPlayer.isPlaying()) {
            LOG.debug("onAudioFocusChange::pausing");
            mPlayer.pause();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        LOG.debug("onCompletion::Completed playing audio");
        // This is the only path that reports success; the player is released before its reference
        // is dropped.
        player.release();
        sendNotificationCompleted(true);
        mPlayer = null;
        stopSelf();
    }
    
    /**
     * Not supported.
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
    
}
