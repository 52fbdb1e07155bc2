/*
 * Shows an operator page in a WebView with install and cancel buttons, and reports the user's
 * choice as a broadcast on the SMART_QUERY_RESPONSE action, limited to this app's package and
 * carrying a boolean EXTRA_USER_ACCEPT. Pressing install sends true at once and opens a
 * non-cancelable notice whose button or back key finishes the activity. Pressing cancel first
 * opens a confirmation dialog, and only its confirm button sends false and finishes. A receiver
 * registered in onCreate and removed in onDestroy lets other code close the screen with the
 * CANCEL_SMART_QUERY action.
 */
package com.brametor.android.core.eligibility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.core.common.R;
import com.brametor.android.core.util.UserAgentHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity asking the user to accept or decline Smart Services installation
 * 
 * This shows a WebView to the subscriber user to get their acknowledgement 
 * of the installation
 * 
 * The user's accept or decline response is sent as a broadcast
 * 
 *     Extras for the intent:
 *
 *     operator_title - title for the operator seeking this acknowledgement
 *     content_url - URL for the content
 *     skip_ask_user - skip showing the UI if true (unused)
 *     full_screen - show as full screen if true (unused)
 *     
 * 
 */
public class SmartServicesQuery extends Activity {
	
	/*
	 * Parameters controlling the behavior of the query activity
	 */
	public static final String OPERATOR_TITLE = "operator_title";
	public static final String CONTENT_URL = "content_url";
	public static final String SKIP_ASK_USER = "skip_ask_user";
	public static final String FULL_SCREEN = "full_screen";
	
    private static final Logger LOG =
            LoggerFactory.getLogger(SmartServicesQuery.class);
    /**
     * Set in onCreate so the button listeners can show dialog fragments; it stays null until
     * onCreate runs.
     */
    FragmentManager fm;
    /**
     * The activity itself, kept so the anonymous install listener can send its broadcast.
     */
    Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("");
        fm = getFragmentManager();
        context = this;
        // requestWindowFeature has to come before setContentView, or the platform throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is applied before setContentView so the layout is inflated with the device
        // default theme.
        this.setTheme(android.R.style.Theme_DeviceDefault);

        setContentView(R.layout.smart_services);

        // Set up a WebView to bring in the content
        WebView wv = (WebView)this.findViewById(R.id.webview);
        wv.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        wv.setWebViewClient(new WebViewClient());
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        // Starts from the platform's default user agent and passes it through augmentUserAgent, so
        // the page is requested with the device string plus whatever the helper adds.
        settings.setUserAgentString(new UserAgentHelper(this).augmentUserAgent(
                WebSettings.getDefaultUserAgent(this)));

        Intent intent = this.getIntent();
    	// If the title extra is missing, the layout's own text stays. If the URL extra is missing,
    	// the WebView stays blank. The buttons work in both cases.
    	if (intent != null) {
    		String title = intent.getStringExtra(OPERATOR_TITLE);
    		if (title != null) {
		        TextView operatorTitle = (TextView) findViewById(R.id.operator_title);
		        operatorTitle.setText(title);
    		}
    		
    		String url = intent.getStringExtra(CONTENT_URL);
    		if (url != null) {
    	        wv.loadUrl(url);
    		}
    	} else {
    		LOG.error("No intent with content was passed, not loading WebView");
    	}
    	
    	Button install = (Button) findViewById(R.id.install);
    	Button cancel = (Button) findViewById(R.id.cancel);
    	
    	install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				(new DownloadingDialogFragment()).show(fm, "Smart Services downloading dialog");
				// The acceptance is broadcast as soon as the notice is shown. The activity stays
				// open until that notice's button or the back key finishes it.
				Intent confirmIntent = new Intent("com.brametor.android.SMART_QUERY_RESPONSE");
				// setPackage restricts delivery to receivers inside this app's own package.
				confirmIntent.setPackage(getPackageName());
				confirmIntent.putExtra("EXTRA_USER_ACCEPT", true);
				LOG.debug("Enrolling ");
				context.sendBroadcast(confirmIntent);
			}
    	});
    	
    	cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing is sent here: declining only takes effect once the confirmation dialog's
				// confirm button is pressed.
				new CancelConfirmDialogFragment().show(fm, "Smart Services cancel dialog");
			}
    	});

    	// From Android 14, context-registered receivers pass a flag saying whether they are
    	// exported. RECEIVER_NOT_EXPORTED keeps other apps from sending CANCEL_SMART_QUERY to this
    	// receiver, and older releases use the overload without the flag.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(dismissReceiver,
                    new IntentFilter("com.brametor.android.CANCEL_SMART_QUERY"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dismissReceiver,
                    new IntentFilter("com.brametor.android.CANCEL_SMART_QUERY"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would leak, and calling
        // it for a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(dismissReceiver);
    }

    /**
     * Notice shown after the user accepts. It has no way back to the query, so both its button and
     * the back key end the whole activity.
     */
    public static class DownloadingDialogFragment extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	builder.setMessage(getString(R.string.installing_dialog_text))
	    	       .setCancelable(false)
	    	       .setTitle(getString(R.string.installing_title))
	    	       .setPositiveButton(getString(R.string.installing_dismiss), new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	                dialog.dismiss();
	    	                getActivity().finish();
	    	           }
	    	       });
	    	       	AlertDialog alertDialog = builder.create();
                   alertDialog.setCanceledOnTouchOutside(false);
                   // Because the dialog is not cancelable, back would otherwise do nothing, so
                   // this listener is the only route by which back closes the screen. Returning
                   // false lets the key event carry on as usual.
                   alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                		// The back key finishes the activity
	            		@Override
	            		public boolean onKey(DialogInterface dialog, int keyCode,
	            				KeyEvent event) {
	            			if(keyCode==KeyEvent.KEYCODE_BACK)
	            			{
	            				getActivity().finish();
	            			}
	            			return false;
	            		}
	            	});
                   
	    	       	return alertDialog;
	    }
	}

    /**
     * Confirmation shown before declining. Confirm sends the false response and finishes the
     * activity, while the negative button only closes this dialog.
     */
    public static class CancelConfirmDialogFragment extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	builder.setMessage(getString(R.string.warning_dialog_text))
	    	       .setPositiveButton(getString(R.string.warning_confirm), new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	   				Intent confirmIntent = new Intent("com.brametor.android.SMART_QUERY_RESPONSE");
	    					confirmIntent.setPackage(getActivity().getPackageName());
	    					confirmIntent.putExtra("EXTRA_USER_ACCEPT", false);
	    					LOG.debug("Declining");
	    					// The decline is broadcast before the activity finishes, so listeners
	    					// get a response even though the screen is closing.
	    					getActivity().sendBroadcast(confirmIntent); 
	    					getActivity().finish();
	    	           }
	    	       })
	    	       .setNegativeButton(getString(R.string.warning_back), new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	                // Returns to the query screen without sending anything, so the user
	    	                // can still accept.
	    	                dialog.cancel();
	    	           }
	    	       }).setTitle(getString(R.string.warning_title))
					.setCancelable(false);
	    	       	AlertDialog alertDialog = builder.create();
                   alertDialog.setCanceledOnTouchOutside(false);
	    	       	return alertDialog;
	    }
	}
    
  /**
   * Finishes on any CANCEL_SMART_QUERY broadcast and ignores its extras. No accept or decline
   * response is sent in that case.
   */
  private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
    	finish();
      }
  };

}
