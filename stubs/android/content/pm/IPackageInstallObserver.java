/*
 * Stand-in for android.content.pm.IPackageInstallObserver, a hidden AIDL interface of the Android
 * platform that the SDK and android-all 35 leave out. Written for InstallHelper, which passes a Stub
 * to PackageManager.installPackage through reflection. On a device the platform's own class is
 * loaded first; this one serves the compile and the JVM, where installPackage does not exist.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    /**
     * Reports the package name and the PackageManager result code of one installation.
     */
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * The local side: a Binder that hands an incoming call on to packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
        static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_packageInstalled) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                int returnCode = data.readInt();
                packageInstalled(packageName, returnCode);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
