package com.brametor.android.core.installer;

import android.app.PackageInstallObserver;
import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class immediately attempts to install the target application just by being started
 * using reflected package manager APIs. Success or failure is returned using an InstallListener
 * callback.
 */
public class InstallHelper extends Thread {
	private static final String TAG = "InstallHelper";
	private static final int PM_INSTALL_SUCCEEDED = 1;
	private static final int MSG_INSTALL_OK = 1;
	private static final int MSG_INSTALL_FAIL = 2;
	
	private Context appContext;
	private final File sourceFile;
	private final InstallListener installListener;
	

	/**
	 * Attempt an installation with results delivered using listener 
	 * @param context Context required to reference the package manager
	 * @param sourceFile File containing the APK
	 * @param listener Listener to report success or failure 
	 */
	public InstallHelper(Context context, File sourceFile, InstallListener listener) {
		this.appContext = context;
		this.sourceFile = sourceFile;
		installListener = listener;
	}
	
	@Override
	public void run() {
		Log.i(TAG, "Install app: " + sourceFile);
		PackageManager pm = appContext.getPackageManager();
		try {
			Method installPackage;
			Uri uri = Uri.fromFile(sourceFile);
			try {
				// Tries the signature taking PackageInstallObserver first and falls back to
				// IPackageInstallObserver only on NoSuchMethodException. Both pass
				// INSTALL_REPLACE_EXISTING so an installed package with the same name is updated.
				installPackage = PackageManager.class.getMethod(
					"installPackage",
					Uri.class,
					PackageInstallObserver.class,
					int.class,
					String.class);
				installPackage.invoke(pm, uri, mInstallObserverNew, 
						PackageManager.INSTALL_REPLACE_EXISTING, null);
			} catch (NoSuchMethodException e) {
				installPackage = PackageManager.class.getMethod(
						"installPackage",
						Uri.class,
						IPackageInstallObserver.class,
						int.class,
						String.class);
				installPackage.invoke(pm, uri, mInstallObserverOld, 
						PackageManager.INSTALL_REPLACE_EXISTING, null);
			}
		} catch (Throwable e) {
			String msg = "Reflection failed: ";
			// InvocationTargetException wraps what installPackage itself threw; unwrapping reports
			// that cause, e.g. "Reflection failed: Target exception: SecurityException: ...".
			if (e instanceof InvocationTargetException) {
				e = e.getCause();
				msg = "Reflection failed: Target exception: ";
			}
			msg += e.getClass().getSimpleName();
			// The exception message is appended only when it is non-empty.
			msg += (e.getMessage() != null && e.getMessage().length()>0) ? ": " + e.getMessage() : "";
			Log.e(TAG, msg);
			
			packageName = null;
			installedOk = false;
			pmResultCode = -999;
			pmMessage = msg;
			sendMessage(MSG_INSTALL_FAIL);
		}
	}

	/**
	 * Callback interface indicating the result of an attempted installation.
	 */
	public static interface InstallListener {
		/**
		 * Installation completed successfully
		 * @param sourceFile apk file of the application installed
		 * @param packageName name of the newly installed application
		 */
		public void installCompleted(File sourceFile, String packageName);

		/**
		 * Installation failed
		 * @param sourceFile candidate .apk file to be installed
		 * @param packageName name of the candidate application package
		 * @param returnCode Return code from PackageManager.installPackage()
		 * @param description Decoded description of returnCode 
		 */
		public void installFailed(File sourceFile, String packageName, int returnCode, String description);
	}

	/**
	 * The observers record the result in fields and then post a message, so the listener is called
	 * on the handler's thread, not the binder thread.
	 */
	private IPackageInstallObserver mInstallObserverOld = new IPackageInstallObserver.Stub() {
		@Override
		public void packageInstalled(String packageName, int returnCode)
				throws RemoteException {
			Log.i(TAG, "Install done: " + packageName + "=" + returnCode);
			InstallHelper.this.packageName = packageName;
			// Only code 1 counts as success; every other code goes to installFailed.
			installedOk = (returnCode == PM_INSTALL_SUCCEEDED);
			pmResultCode = returnCode;
			pmMessage = PmInstallCode.describeCode(returnCode);
			sendMessage(installedOk ? MSG_INSTALL_OK : MSG_INSTALL_FAIL);
		}
	};
	
	private PackageInstallObserver mInstallObserverNew = new PackageInstallObserver() {
		@Override
		public void onPackageInstalled(String packageName, int returnCode, String msg, Bundle extras) {
			Log.i(TAG, "Install done: " + packageName + "=" + returnCode + " (" + msg + ")");
			InstallHelper.this.packageName = packageName;
			installedOk = (returnCode == PM_INSTALL_SUCCEEDED);
			pmResultCode = returnCode;
			// Example: -12 gives "INSTALL_FAILED_OLDER_SDK", followed by ": " and msg when msg is
			// non-empty.
			pmMessage = PmInstallCode.describeCode(returnCode);
			if (msg != null && msg.length() > 0) {
				pmMessage += ": " + msg;
			}
			sendMessage(installedOk ? MSG_INSTALL_OK : MSG_INSTALL_FAIL);
		}
	};

	/**
	 * A Handler built without a Looper binds to the thread constructing this object, so
	 * InstallHelper must be created on a thread with a Looper. The listener runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INSTALL_OK:
				installListener.installCompleted(sourceFile, packageName);
				break;
	
			case MSG_INSTALL_FAIL:
				installListener.installFailed(sourceFile, packageName, pmResultCode, pmMessage);
				break;
			}
		}
	};
	
	/**
	 * The result fields must be set before this is called, because the handler reads them when the
	 * message is processed.
	 */
	private void sendMessage(int messageId) {
		mHandler.sendMessage(mHandler.obtainMessage(messageId));
	}
	
	/**
	 * result: true for success, false for failure
	 */
	private boolean installedOk = false;
	
	/**
	 * package name result
	 */
	private String packageName = null;
	private int pmResultCode = 0;
	private String pmMessage;
	
	/**
	 * Return codes for a package install.
	 * The error codes are not visible in the public API
	 */
	private enum PmInstallCode {
		INSTALL_SUCCEEDED(1),
		INSTALL_FAILED_ALREADY_EXISTS(-1),
		INSTALL_FAILED_INVALID_APK(-2),
		INSTALL_FAILED_INVALID_URI(-3),
		INSTALL_FAILED_INSUFFICIENT_STORAGE(-4),
		INSTALL_FAILED_DUPLICATE_PACKAGE(-5),
		INSTALL_FAILED_NO_SHARED_USER(-6),
		INSTALL_FAILED_UPDATE_INCOMPATIBLE(-7),
		INSTALL_FAILED_SHARED_USER_INCOMPATIBLE(-8),
		INSTALL_FAILED_MISSING_SHARED_LIBRARY(-9),
		INSTALL_FAILED_REPLACE_COULDNT_DELETE(-10),
		INSTALL_FAILED_DEXOPT(-11),
		INSTALL_FAILED_OLDER_SDK(-12),
		INSTALL_FAILED_CONFLICTING_PROVIDER(-13),
		INSTALL_FAILED_NEWER_SDK(-14),
		INSTALL_FAILED_TEST_ONLY(-15),
		INSTALL_FAILED_CPU_ABI_INCOMPATIBLE(-16),
		INSTALL_FAILED_MISSING_FEATURE(-17),
		INSTALL_FAILED_CONTAINER_ERROR(-18),
		INSTALL_FAILED_INVALID_INSTALL_LOCATION(-19),
		INSTALL_FAILED_MEDIA_UNAVAILABLE(-20),
		INSTALL_FAILED_VERIFICATION_TIMEOUT(-21),
		INSTALL_FAILED_VERIFICATION_FAILURE(-22),
		INSTALL_FAILED_PACKAGE_CHANGED(-23),
		INSTALL_FAILED_UID_CHANGED(-24),
      INSTALL_FAILED_VERSION_DOWNGRADE(-25),
		INSTALL_PARSE_FAILED_NOT_APK(-100),
		INSTALL_PARSE_FAILED_BAD_MANIFEST(-101),
		INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION(-102),
		INSTALL_PARSE_FAILED_NO_CERTIFICATES(-103),
		INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES(-104),
		INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING(-105),
		INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME(-106),
		INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID(-107),
		INSTALL_PARSE_FAILED_MANIFEST_MALFORMED(-108),
		INSTALL_PARSE_FAILED_MANIFEST_EMPTY(-109),
		INSTALL_FAILED_INTERNAL_ERROR(-110),
		INSTALL_FAILED_USER_RESTRICTED(-111),
      INSTALL_FAILED_DUPLICATE_PERMISSION(-112),
      INSTALL_FAILED_NO_MATCHING_ABIS(-113),
      NO_NATIVE_LIBRARIES(-114),
      INSTALL_FAILED_ABORTED(-115);
		private final int code;
		
		/** Reverse lookup of code-to-value to decode return codes */
		private static final SparseArray<PmInstallCode> CODE_LOOKUP = new SparseArray<PmInstallCode>();
		
		PmInstallCode(int code) {
			this.code = code;
		}
		
		/**
		 * Get the named value of a return code, or null
		 */
		static PmInstallCode get(int code) {
			return CODE_LOOKUP.get(code);
		}
		
		/**
		 * Return the name of a return code value, or the value if no name
		 */
		static String describeCode(int code) {
			PmInstallCode known = get(code);
			// A code with no constant yields e.g. "UNKNOWN<-200>" rather than null.
			return known == null ? "UNKNOWN<" + code + ">" : known.name();
		}
		
		static {
			// Index to value
			for (PmInstallCode val: values()) {
				// Filled here rather than in the constructor because enum constants are built
				// before CODE_LOOKUP is initialized.
				CODE_LOOKUP.put(val.code, val);
			}
		}
	}
}
