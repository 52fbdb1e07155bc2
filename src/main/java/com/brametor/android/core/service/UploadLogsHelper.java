/*
 * Uploads the app's log files to the server on a new background thread, as consecutive chunks of
 * one log whose id is the given time followed by "-service" or "-client". Rolled files go first,
 * from the highest index down to 0, then the current log file. Each file is decompressed if its
 * name ends in "gz", and a running byte offset tells the server where each chunk starts. Unless
 * silent, progress and result toasts are posted to the main looper.
 */
package com.brametor.android.core.service;

import android.content.Context;
import android.os.Handler;

import com.google.protobuf.ByteString;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.common.R;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.subscriber.DeviceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadLogsHelper {
    public static final Logger LOG = LoggerFactory.getLogger(UploadLogsHelper.class);

    /**
     * Returns at once; all work runs on the new thread. The log id comes from now, so the same
     * Date always yields the same id.
     */
    public static void sendLogsToServer(final Context context,final EventBus eventBus, final Date now, final LogbackHelper logbackHelper, final RestHelper restHelper, final boolean silent) {

        Thread th = new Thread() {
            @Override
            public void run() {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

                AppInfoServiceImpl appInfoServiceImpl = new AppInfoServiceImpl(context);

                final String logId;
                // The suffix keeps uploads from the service and client processes under separate
                // ids.
                if (appInfoServiceImpl.isService()) {
                    logId = sdf.format(now) + "-service";
                } else {
                    logId = sdf.format(now) + "-client";
                }

                eventBus.publish(new DebugDumpEvent(),false);

                LOG.info("Sending logs to server");
                int offset = 0;
                // Set when a log file could not be read or uploaded; the user is then not told the logs were sent.
                boolean failed = false;

                // With a count of 3 the indexes run 2, 1, 0 and the toast shows 1/3, 2/3, 3/3.
                for (int i = logbackHelper.getMaxFileCnt() - 1; i >= 0; i--) {

                    if (!silent) {
                        showToast(context, context.getString(R.string.upload_logs_start, logbackHelper.getMaxFileCnt() - i, logbackHelper.getMaxFileCnt()));
                    }
                    File f = new File(logbackHelper.getFileNamePattern().convertInt(i));
                    if (f.exists()) {
                        LOG.info("Uploading log file #{} offset {} file {}", i, offset, f.getName());
                        // A missing file or a failed upload adds nothing, so the next chunk starts
                        // where the last upload ended.
                        int size = uploadFile(offset, f, logId, restHelper);
                        failed |= size < 0;
                        // For example, sizes 1200, -1 and 800 give chunk offsets 0, 1200 and 1200
                        // and a total of 2000, with failed set.
                        offset += Math.max(size, 0);
                    } else {
                        LOG.debug("Log file #{} {} does not exist", i,f.getName());
                    }

                }

                // The current file is sent last, so its chunk gets the highest offset.
                File f = new File(logbackHelper.getCurrentLogFile());
                if (f.exists()) {
                    LOG.info("Uploading current log offset {} file {}", offset, f.getName());
                    int size = uploadFile(offset, f, logId, restHelper);
                    failed |= size < 0;
                    offset += Math.max(size, 0);
                } else {
                    LOG.info( "Log file {} does not exist", f.getName());
                }

                // The total counts only bytes read from files whose upload succeeded, after
                // decompression.
                LOG.info("Logs sent to server ({} bytes)", offset);

                if (!silent) {
                    // A single failed file turns the final toast into the generic error message.
                    showToast(context, (context.getString(failed ? R.string.error_unknown : R.string.upload_logs_ok)));
                }
            }
        };
        th.start();

    }


    /**
     * Returns the size sent, or -1 if reading or the upload fails.
     */
    private static int uploadFile(int offset, File f, String logId, RestHelper restHelper) {
        InputStream is = null;
        // For a gz file the size is the decompressed byte count, because the stream is wrapped
        // before it is read.
        int size = 0;
        try {

            // Matches any name ending in those two letters, such as ".gz".
            if (f.getName().endsWith("gz")) {
                LOG.debug("Uploading gz {}", f.getName());
                is = new FileInputStream(f);
                is = new GZIPInputStream(is);
            } else {
                LOG.debug("Uploading plain {}", f.getName());
                is = new FileInputStream(f);
            }

            // Reads the whole file into memory before the upload.
            ByteString bs = ByteString.readFrom(is);
            size = bs.size();
            LOG.trace("Bytes read {}", size);

            // An exception from the upload is caught below, so the method returns -1 even though
            // the bytes were read.
            uploadLogData(offset, bs, logId, restHelper);

        } catch (Exception e) {
            LOG.error("Error uploading file", e);
            // Tells the caller to set failed and not to advance the offset.
            size = -1;
        } finally {
            // Closing the GZIP wrapper also closes the file stream beneath it; is is still null if
            // opening the file failed.
            IOUtils.closeQuietly(is);
        }
        return size;
    }

    private static void uploadLogData(int offset, ByteString message, String logId, RestHelper restHelper) {

        final DeviceModel.DeviceLog.Builder b = DeviceModel.DeviceLog.newBuilder();
        b.setId (logId);
        b.setMessage(message);
        // The chunk's start position is the offset passed in.
        b.setIndex(MetaData.PageIndex.newBuilder().setFrom(offset).build());
        // The upload runs on the caller's thread, the upload thread started above.
        restHelper.uploadLogsOnCurrentThread(b.build());
    }

    private static void showToast(final Context context, final String message) {
        // Toasts must be shown on the main thread, so the call is posted to a handler on the main
        // looper.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCustomToast(context, message, CustomToast.ToastType.INFO);
            }
        });
    }
}
