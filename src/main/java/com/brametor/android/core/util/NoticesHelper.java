package com.brametor.android.core.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brametor.android.api.IItsOnService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Helper for dealing with terms of service / EULA / etc
 */
public class NoticesHelper {

    private static final Logger LOG = LoggerFactory
            .getLogger(NoticesHelper.class);

    /**
     * Asset file name of the EULA
     */
    public static final String EULA_URL = "eula.html";

    /**
     * Asset file name of the terms of service
     */
    public static final String TOS_URL = "tos.html";

    /**
     * Asset file name of the open source licenses
     */
    public static final String LICENSES_URL = "licenses.html";

    /**
     * Asset file name of the copyright notices
     */
    public static final String COPYRIGHT_URL = "copyright.html";

    /**
     * Asset file name of the patent notices
     */
    public static final String PATENTS_URL = "patents.html";

    /**
     * account history of terms and conditions and notices
     */
    public static final String ACCOUNT_HISTORY_URL = "account_history.html";

    /**
     * Local asset file used for the legal notices
     */
    public static final String EULA_ASSET_FILE = "legal.html";

    /**
     * Local file where we store the html fetched from the server
     */
    public static final String EULA_CACHE_FILE = "EulaContent";

    /**
     * The url prefix for getting a resource from a local asset file
     */
    public final static String ASSET_URL_PREFIX = "file:///android_asset/";

    /**
     * Create a new WebView configured properly for hosting this type of
     * resource
     *
     * @param context
     * @return
     */
    private static WebView getNoticeWebView(Context context) {

        // Every notice view gets the same background colour and an augmented user agent, so local
        // asset pages and pages fetched with the cache logic below look and identify alike.
        WebView wv = new WebView(context);
        wv.setBackgroundColor(context.getResources().getColor(R.color.notice_webview_background_color));

        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        String userAgentAugmented = new UserAgentHelper(context).augmentUserAgent(defaultUserAgent);
        WebSettings webSettings = wv.getSettings();
        webSettings.setUserAgentString(userAgentAugmented);

        return wv;
    }

    /**
     * Returns a String for the filename to be used for the corresponding file name in the
     * current app locale.
     *
     * @param context
     * @param filename
     * @return
     */
    public static String getLocalizedFilename(Context context, final String filename) {
        Locale locale = LocaleUtilities.getCurrentAppLocale(context);
        String defaultLocaleName = locale.toString();
        LOG.debug("Loading {} localized to {}", filename, defaultLocaleName);

        AssetManager assetManager = context.getAssets();
        try {
            // try the full locale name (e.g. fr_CA)
            final String fullLocalizedFilename = defaultLocaleName + "_" + filename;
            LOG.debug("Loading filename {}", fullLocalizedFilename);
            // The stream is opened only to test that the asset exists; an IOException moves on to
            // the next candidate.
            assetManager.open(fullLocalizedFilename).close();
            return ASSET_URL_PREFIX + fullLocalizedFilename;
        } catch (IOException e) {
            // try the language part of the locale (e.g. fr)
            try {
                String shortLocalizedFilename = locale.getLanguage() + "_" + filename;
                LOG.debug("Loading filename {}", shortLocalizedFilename);
                assetManager.open(shortLocalizedFilename).close();
                return ASSET_URL_PREFIX + shortLocalizedFilename;

            } catch (IOException e1) {
                // fall back and use the default
                return ASSET_URL_PREFIX + filename;
            }
        }
    }

    /**
     * Create the view for the EULA - the local copy
     * 
     * @param context
     * @return
     */
    public static View getLegalView(Context context) {
        // The view shows the cached or bundled copy at once, while a newer server copy may replace
        // it asynchronously (see loadFileToWebView).
        WebView wv = getNoticeWebView(context);
        loadFileToWebView(context, EULA_ASSET_FILE, EULA_CACHE_FILE,
                context.getString(R.string.eula_url), wv);

        return wv;
    }

    /**
     * Create the dialog for the Legal Notices - the local copy
     * 
     * @param context
     * @return
     */
    public static Dialog createLegalDialog(final Context context) {
        return createNoticeDialog(context, getLegalView(context));
    }

    /**
     * Create the dialog for the Open Source Licenses
     * 
     * @param context
     * @return
     */
    public static Dialog createLicensesDialog(final Context context) {

        WebView wv = getNoticeWebView(context);

        // load the licenses from the local assets instead of the network
        wv.loadUrl(getLocalizedFilename(context, LICENSES_URL));

        return createNoticeDialog(context, wv);
    }

    /**
     * Get the view for the TOS Notices - the local copy
     *
     * @param context
     * @return
     */
    public static View getTOSView(Context context) {

        WebView wv = getNoticeWebView(context);

        // load the terms of service from the local assets instead of the network
        wv.loadUrl(getLocalizedFilename(context, TOS_URL));

        return wv;
    }

    /**
     * Create the dialog for the TOS Notices - the local copy
     *
     * @param context
     * @return
     */
    public static Dialog createTOSDialog(final Context context) {

        return createNoticeDialog(context, getTOSView(context));
    }

    /**
     * Create the dialog for the EULA - the local copy
     * 
     * @param context
     * @return
     */
    public static Dialog createEULADialog(final Context context) {

        WebView wv = getNoticeWebView(context);

        // load the eula from the local assets
        wv.loadUrl(getLocalizedFilename(context, EULA_URL));

        return createNoticeDialog(context, wv);
    }

    /**
     * Create a dialog for using a view in a dialog
     * 
     * @param context
     * @param view contents to display in the dialog
     * @return
     */
    public static Dialog createNoticeDialog(final Context context,
            final View view) {

        DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(
                context);
        // setting Button 3's text to turn on visibility of AlphaButton in the Dialog
        dialog.initializeView(0, view, 0, null,
                R.string.oobe_eula_next, null);
        dialog.removeHeader();
        // disable Button 3 as the button is no longer needed
        dialog.removeButton(0);

        return dialog;
    }

    /**
     * Create a dialog for using a view in a dialog
     *
     * @param context
     * @param view contents to display in the dialog
     * @param alphaButtonTextId text resource link for the alpha button
     * @return Dialog
     */
    public static Dialog createNoticeDialog(final Context context,
                                            final View view, int alphaButtonTextId) {

        DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(
                context);
        dialog.initializeView(0, view, 0, null,
                alphaButtonTextId, null);
        dialog.removeHeader();
        // disable Button 3 as the button is no longer needed
        dialog.removeButton(0);

        return dialog;
    }

    /**
     * Create the dialog for the Copyright Notices - the local copy
     * 
     * @param context
     * @return
     */
    public static Dialog createCopyrightDialog(final Context context) {

        WebView wv = getNoticeWebView(context);

        // load the copyright from the local assets instead of the network
        wv.loadUrl(getLocalizedFilename(context, COPYRIGHT_URL));

        return createNoticeDialog(context, wv);
    }

    /**
     * Create the dialog for the Patent Notices - the local copy
     * 
     * @param context
     * @return
     */
    public static Dialog createPatentDialog(final Context context) {

        WebView wv = getNoticeWebView(context);

        // load the patents from the local assets instead of the network
        wv.loadUrl(getLocalizedFilename(context, PATENTS_URL));

        return createNoticeDialog(context, wv);
    }

    /**
     * Show a dialog reminding the user about changes requiring a reboot. The reminder can't be
     * disabled.
     * 
     * @param context
     */
    public static void showConfigWarning(final Context context) {
        Dialog confirm = DialogUtilities.createOkDialog(context,
                R.string.help2_change_only_after_reboot, 0, null);
        confirm.show();
    }

    /**
     * Show some useful, but minimal network info to the user
     * 
     * @param context
     * @param service itsOn service
     */
    public static void showNetworkInfo(final Context context, final IItsOnService service) {
        // The layout may leave out any of the fields below, so each TextView is null-checked and a
        // missing one is skipped.
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.network_info, null);
        if (view == null) {
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            DialogUtilities.showOkDialog(context, R.string.help_network_info_error);
            return;
        }

        // The subscriber ID comes from the remote service. With no service, or a RemoteException,
        // the field keeps its layout text.
        TextView imsiText = (TextView) view.findViewById(R.id.help_imsi);
        if (null != imsiText) {
            if (null != service) {
                try {
                    imsiText.setText(service.getSubscriberId());
                } catch (RemoteException e) {
                    LOG.error("Could not retrieve subscriber ID", e);
                }
            }
        }

        TextView imeiText = (TextView) view.findViewById(R.id.help_imei);

        TextView modelText = (TextView) view.findViewById(R.id.help_model);
        if (null != modelText) {
            modelText.setText(android.os.Build.MODEL);
        }

        TextView networkTypeText = (TextView) view.findViewById(R.id.help_net_type);
        if (null != networkTypeText) {
            // Each telephony query can throw SecurityException without the needed permission. The
            // field is then blanked rather than failing the whole dialog.
            try {
                networkTypeText.setText(mapNetworkType(telephonyManager.getNetworkType()));
            } catch (SecurityException e) {
                LOG.error("No permissions for getNetworkType");
                networkTypeText.setText("");
            }
        }

        TextView phoneTypeText = (TextView) view.findViewById(R.id.help_phone_type);
        if (null != phoneTypeText) {
            try {
                phoneTypeText.setText(mapPhoneType(telephonyManager.getPhoneType()));
            } catch (SecurityException e) {
                LOG.error("No permissions for getPhoneType");
                phoneTypeText.setText("");
            }
        }

        TextView phoneNumberText = (TextView) view.findViewById(R.id.help_phone_number);

        TextView roamingText = (TextView) view.findViewById(R.id.help_roaming);
        if (null != roamingText) {
            try {
                roamingText.setText(telephonyManager.isNetworkRoaming() ? "YES" : "NO");
            } catch (SecurityException e ) {
                LOG.error("No permissions for isNetworkRoaming");
                roamingText.setText("");
            }
        }

        TextView simSerialText = (TextView) view.findViewById(R.id.help_sim_serial);

        TextView simOpText = (TextView) view.findViewById(R.id.help_sim_operator);
        if (null != simOpText) {
            try {
                simOpText.setText(telephonyManager.getSimOperatorName());
            } catch (SecurityException e)  {
                LOG.error("No permissions for getSimOperatorName");
                simOpText.setText("");
            }
        }

        TextView networkOpText = (TextView) view.findViewById(R.id.help_net_operator);
        if (null != networkOpText) {
            try {
                networkOpText.setText(telephonyManager.getNetworkOperatorName());
            } catch (SecurityException e)  {
                LOG.error("No permissions for getNetworkOperatorName");
                networkOpText.setText("");
            }
        }

        TextView baseStationText = (TextView) view.findViewById(R.id.help_base_station);
        if (null != baseStationText) {
            try {
                // Only a CDMA cell location carries a base station ID. For GSM or no location the
                // field keeps its layout text.
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    baseStationText.setText(Integer.toString(cdmaCellLocation.getBaseStationId()));
                }
            } catch (SecurityException e) {
                LOG.error("No permissions for getCellLocation");
                baseStationText.setText("");
            }
        }

        TextView bootstrapDomainText = (TextView) view.findViewById(R.id.help_bootstrap);
        if (null != bootstrapDomainText) {
            if (null != service) {
                try {
                    bootstrapDomainText.setText(service.getBootstrapDomain());
                } catch (RemoteException e) {
                    LOG.error("Could not retrieve bootstrap domain", e);
                }
            }
        }

        DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(context);

        // Zero text IDs mean no action buttons. The button bar is removed entirely, so the dialog
        // has only the info view.
        dialog.initializeView(0, view, 0, null, 0, null);
        dialog.removeHeader();
        dialog.removeButtonBar();
        dialog.show();
    }

    /**
     * Get HTTP content from the given URL. If content has not changed since the cached version,
     * null is returned to signal that the copy in the cache should be used instead.
     *
     * @param context App context.
     * @param file Filename (without full path) of the cache file.
     * @param url URL of the content to download.
     * @return Content from the URL, or null if the cache should be used instead.
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws ClientProtocolException
     */
    public static String getHttpContent(Context context, String file, String url)
            throws IOException, ClientProtocolException, IllegalArgumentException {
        // Three outcomes: no cache file means GET and write the cache; cache present and server
        // reports a change means GET and overwrite; cache present and unchanged means null with no
        // GET. A failed GET also yields null and leaves the cache as it was.
        String content = null;
        FileInputStream inputFile = null;
        File fileHandle = null;
        try {
            inputFile = context.openFileInput(file);
            // The full path is needed only for File.lastModified(), which feeds the
            // If-Modified-Since header.
            fileHandle = new File(context.getFilesDir().getAbsolutePath() + "/" + file);
            inputFile.close();
        } catch (FileNotFoundException e) {
            LOG.debug("File not found {}", file);
        }

        boolean isModified = false;
        InputStreamReader inputStreamReader = null;
        if (inputFile == null) {
            // no existing cached content
            inputStreamReader = performGet(url);
            isModified = true;
        } else {
            isModified = isContentModified(fileHandle, url);
            if (isModified) {
                // perform a GET to retrieve the updated content from the server.
                inputStreamReader = performGet(url);
            }
        }

        if (inputStreamReader != null) {
            content = readHtml(inputStreamReader);
            // Only freshly downloaded content is written back, so the cache file's modification
            // time marks when the server copy was last fetched.
            if (isModified) {
                updateCacheFile(context, content, file);
            }
        }
        return content;
    }

    /**
     * Load content from HTML and show to the user.
     * @param htmlContent Content to display as HTML.
     * @param wv WebView to use to display the HTML content.
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws ClientProtocolException
     */
    public static void showHtmlContent(String htmlContent, WebView wv)
            throws IOException, ClientProtocolException, IllegalArgumentException {
        // History is cleared so back navigation cannot return to the page shown before this
        // content.
        wv.clearHistory();
        wv.clearView();
        // loadData would read '%' and '#' in the content as URL syntax, so the content is loaded
        // as is with a declared charset.
        wv.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Load HTML content from the given URL into the given WebView. If the remote URL has not
     * changed since the last call to this method, a copy of the previous content is used instead.
     *
     * @param context App context.
     * @param file Filename (without full path) of the cache file.
     * @param wv WebView to use to display the content.
     * @param url URL to display.
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws ClientProtocolException
     */
    public static boolean loadHttpContent(Context context, String file, WebView wv, String url)
            throws IOException, ClientProtocolException, IllegalArgumentException {
        String htmlContent = getHttpContent(context, file, url);
        // Null means unchanged or not retrievable, and the WebView keeps whatever it already
        // shows.
        if (htmlContent == null) {
            // use previous copy
            return false;
        }
        showHtmlContent(htmlContent, wv);
        return true;
    }

    /**
     * Check whether the eula content locally is stale on remote server.
     * @param fileHandle Filename (with full path) of the cache file
     * @param url URL of the content.
     * @return true if content on server has been modified.
     * @throws IOException
     */
    private static boolean isContentModified(File fileHandle, String url)
            throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpHead request = new HttpHead(url);
        // The cache file's modification time stands in for the server copy's date, because
        // updateCacheFile rewrites it on each download.
        long lastModifiedMs = fileHandle.lastModified();

        String lastModifiedString = DateUtils.formatDate(new Date(lastModifiedMs),
                "EEE, dd MMM yyyy HH:mm:ss 'GMT'");
        request.addHeader("If-Modified-Since", lastModifiedString);

        // Execute the HEAD request
        HttpResponse response;
        // Any failure of the HEAD request counts as "not modified", so an offline device keeps
        // using the cached copy.
        try {
            response = httpclient.execute(request);
        } catch (Exception e) {
            LOG.error("Exception from HEAD request", e);
            return false;
        }

        int result = response.getStatusLine().getStatusCode();
        LOG.debug("HTTP status code {}", result);

        if (result == HttpStatus.SC_NOT_MODIFIED) {
            return false;
        } else if (result >= HttpStatus.SC_OK && result < HttpStatus.SC_BAD_REQUEST) {
            return true;
        } else {
            // if we get a different response, treat it the same as 304
            return false;
        }
    }

    /**
     * Perform a GET on the given URL.
     * @param url URL on which to perform a GET.
     * @return Input stream from which the remote content can be read.
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws ClientProtocolException
     */
    private static InputStreamReader performGet(String url)
            throws IOException, ClientProtocolException, IllegalArgumentException {
        String requestUrl = url;
        LOG.debug("Trying http GET on {}", requestUrl);

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(requestUrl);
        HttpResponse response = httpClient.execute(httpGet);
        int statusCode = response.getStatusLine().getStatusCode();
        LOG.debug("HTTP status code {}", statusCode);

        // A status of 400 or above gives null, which getHttpContent passes on as "use the cache".
        if (statusCode >= HttpStatus.SC_BAD_REQUEST) {
            // unhandled error
            return null;
        }

        InputStream content = response.getEntity().getContent();
        if (content == null) {
            return null;
        }

        return new InputStreamReader(content);
    }

    /**
     * Read HTML content from a given input stream.
     * @param inputStreamReader Reader to read HTML content from.
     * @return HTML content as a string.
     * @throws IOException
     */
    private static String readHtml(InputStreamReader inputStreamReader) throws IOException {
        BufferedReader bfr = new BufferedReader(inputStreamReader);
        String line = null;
        StringBuilder sb = new StringBuilder();
        // readLine drops line terminators, so a newline is appended after each line.
        while ((line = bfr.readLine()) != null) {
            sb.append(line).append('\n');
        }
        inputStreamReader.close();
        return sb.toString();
    }

    /**
     * Update the cache file with the given content.
     * @param context App context.
     * @param content Content to put into the file.
     * @param file Filename (without full path) of the cache file.
     * @throws IOException
     */
    private static void updateCacheFile(Context context, String content, String file)
            throws IOException {
        // Mode 0 is Context.MODE_PRIVATE: the cache file is replaced, not appended to.
        OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput(file, 0));
        osw.write(content);
        osw.close();
    }

    /**
     * Load the localized local asset file into the WebView
     */
    public static void loadContentFromLocalAssets(Context context, String file, WebView wv) {
        final String localizedFilename = getLocalizedFilename(context, file);
        LOG.debug("Loading asset file {}", localizedFilename);
        wv.loadUrl(localizedFilename);
    }

    /**
     * Load the locally cached eula content into the WebView
     * @param context App context.
     * @param file Filename (without full path) of the cache file.
     * @param wv WebView to display the content.
     * @return true if cache file exists.
     */
    public static boolean loadContentFromCache(Context context, String file, WebView wv) {

        // Matches the path used by openFileInput/openFileOutput in getHttpContent, so it reads the
        // same cache file.
        File fileHandle = new File(context.getFilesDir().getAbsolutePath() + "/" + file);
        if (fileHandle.exists()) {
            String url = "file://" + fileHandle.getAbsolutePath();
            LOG.debug("Loading cache file {}", url);
            wv.loadUrl(url);
            return true;
        } else {
            LOG.debug("File not found {}", file);
            return false;
        }
    }

    /**
     * load the eula content stored in fileName to webview
     * @param context App context.
     * @param defaultFile default file directory to asset local file
     * @param fileName Filename (without full path) of the cache file.
     * @param url URL of the content to download.
     * @param wv WebView to display the content.
     */
    public static void loadFileToWebView(final Context context, final String defaultFile,
                                         final String fileName, final String url, final WebView wv) {
        // The local copy is shown first so the user never waits on the network. The cached
        // download is preferred over the bundled asset.
        boolean fromCache = loadContentFromCache(context, fileName, wv);
        if (!fromCache) {
            loadContentFromLocalAssets(context, defaultFile, wv);
            wv.clearHistory();
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                // Runs off the UI thread, because getHttpContent performs blocking HTTP requests.
                // Any exception is reduced to null.
                try {
                    return getHttpContent(context, fileName, url);
                } catch (Exception e) {
                    LOG.error("getHttpContent failed, exception ", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String htmlContent) {
                // onPostExecute runs on the UI thread, so the WebView can be touched here.
                if (htmlContent != null) {
                    try {
                        showHtmlContent(htmlContent, wv);
                    } catch (Exception e) {
                        LOG.error("showHtmlContent failed, exception ", e);
                    }

                } else {
                    // With no new content, a cached page stays as loaded; only the asset fallback
                    // is reloaded.
                    if (!fromCache) {
                        loadContentFromLocalAssets(context, defaultFile, wv);
                        wv.clearHistory();
                    }
                    wv.clearHistory();
                }
            }
        }.execute();

    }

    /**
     * Network types not listed here, such as newer radio technologies, map to "Unknown".
     */
    private static String mapNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO A";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            default:
                return "Unknown";
        }
    }

    /**
     * Types other than CDMA and GSM, including none and SIP, map to "Unknown".
     */
    public static String mapPhoneType(int phoneType) {
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            default:
                return "Unknown";
        }

    }

}
