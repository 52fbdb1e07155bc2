/*
 * Downloads one video URL into the cache file chosen by IxsabexFilesManager.downloadedFile. It
 * returns true on success, and false when the file already exists or any step fails.
 * IxsabexFilesManager.downloadFile runs it on a background thread.
 */
package renronia.ixsabex.sa.lib;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class IxsabexVideoDownloadCallable implements Callable<Boolean> {

    private final Context mContext;
    private final String mVideoUrl;

    public IxsabexVideoDownloadCallable(Context context, String videoUrl) {
        mContext = context;
        mVideoUrl = videoUrl;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            // Null means the cached file already exists or no name could be guessed; the method
            // then returns false without touching the network.
            File file = IxsabexFilesManager.downloadedFile(mContext, mVideoUrl);
            if (file != null) {
                URL url = new URL(mVideoUrl);
                URLConnection urlConnection = url.openConnection();
                // The body is read through url.openStream(), which opens its own connection; this
                // urlConnection is only connected.
                urlConnection.connect();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = null;
                try {
                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    int count;

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    return true;
                } catch (Exception e) {
                    // A partial file is deleted on failure so a later call does not treat it as
                    // finished; the rethrown exception reaches the outer catch, which prints it
                    // and returns false.
                    file.delete();
                    throw e;
                } finally {
                    // Runs on every path; the nested finally still closes input when closing
                    // output throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
