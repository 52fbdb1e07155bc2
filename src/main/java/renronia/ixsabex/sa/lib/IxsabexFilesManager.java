/*
 * Keeps a JSON list and downloaded videos in the app's cache directory. The list is read and
 * written as the cache file "list.json". A video's cache file name comes from its URL through
 * URLUtil.guessFileName, so getDownloadedFile, downloadedFile and the download callable all map
 * one URL to the same file. downloadFile runs that callable on a new single-thread executor, so it
 * returns before the download finishes.
 */
package renronia.ixsabex.sa.lib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

class IxsabexFilesManager {

    /**
     * Returns null when the file is absent or when its content fails to read or parse as a JSON
     * object; errors are printed, not thrown.
     */
    static JSONObject getIxsabexList(Context context) {
        JSONObject list = null;
        File cacheDirectory = context.getCacheDir();
        File file = new File (cacheDirectory, "list.json");
        if (file.exists()) {
            try {
                InputStream is = new FileInputStream(file);
                String jsonText = convertStreamToString(is);
                is.close();
                list = new JSONObject(jsonText);
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }

        return list;
    }

    static void saveIxsabexList(Context context, String listContent) {
        File cacheDirectory = context.getCacheDir();
        File file = new File (cacheDirectory, "list.json");
        // The old file is deleted before writing, so if opening the stream then fails, the error
        // is printed and no list stays cached.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fout = new FileOutputStream(file);
            PrintStream out = new PrintStream(fout);
            out.print(listContent);
            out.close();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine strips line terminators and the lines are appended with no separator, so "a\nb"
     * becomes "ab"; JSON still parses because newlines outside strings are only whitespace.
     * Closing the reader also closes the given stream.
     */
    static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Gives a file Uri only when the cached copy already exists, otherwise null.
     */
    static Uri getDownloadedFile(Context context, String url) {
        File cacheDirectory = context.getCacheDir();
        String filename = URLUtil.guessFileName(url, null, null);
        if (filename == null)
            return null;

        File file = new File(cacheDirectory, filename);
        if (file.exists()) {
            return Uri.fromFile(file);
        }

        return null;
    }

    /**
     * The opposite check of getDownloadedFile: it gives the target file only while that file does
     * not exist yet, and null once it does, so the callable skips URLs already downloaded.
     */
    static File downloadedFile(Context context, String url) {
        File cacheDirectory = context.getCacheDir();
        String filename = URLUtil.guessFileName(url, null, null);
        if (filename == null)
            return null;

        File file = new File(cacheDirectory, filename);
        if (!file.exists()) {
            return file;
        }

        return null;
    }

    static void downloadFile(Context context, String url) {
        final IxsabexVideoDownloadCallable callable = new IxsabexVideoDownloadCallable(context, url);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean done = callable.call();
                    if (done) {
                        Log.d("IXSABEX", "downloaded successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown lets the queued task finish and then ends the thread; each call makes its own
        // executor, so separate calls download at the same time.
        executor.shutdown();
    }

}
