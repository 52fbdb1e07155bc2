package renronia.ixsabex.sa.lib;

import android.content.Context;

import com.brametor.android.core.util.ConfigHelperBase;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Fetches the pager's page list (a JSON object with an "items" array) from the server and keeps a
 * copy in the cache, which BaseFragment reads when offline. Any failure is thrown to the caller.
 */
public class IxsabexPagesCallable implements Callable<JSONObject> {

    /**
     * The list's address when config.properties names none (ixsabex.pages.url).
     */
    static final String LIST_URL = "https://pages.shop-portal.example/ixsabex/list.json";

    private final Context mContext;

    public IxsabexPagesCallable(Context context) {
        mContext = context;
    }

    @Override
    public JSONObject call() throws Exception {
        URLConnection urlConnection = new URL(ConfigHelperBase.getProperties(mContext).getProperty("ixsabex.pages.url", LIST_URL)).openConnection();
        InputStream input = urlConnection.getInputStream();
        String listContent;
        try {
            listContent = IxsabexFilesManager.convertStreamToString(input);
        } finally {
            input.close();
        }
        // Parsed before saving, so a reply that is not JSON does not replace the cached list.
        JSONObject list = new JSONObject(listContent);
        IxsabexFilesManager.saveIxsabexList(mContext, listContent);
        return list;
    }
}
