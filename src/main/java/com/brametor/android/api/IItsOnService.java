package com.brametor.android.api;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the app's background service, in the shape of an AIDL-generated interface:
 * the UI binds to the service and calls it through {@link Stub#asInterface}. Both sides must agree
 * on DESCRIPTOR and on the transaction codes.
 */
public interface IItsOnService extends android.os.IInterface {
    /** Written and read as a 1 marker and the object, or a lone 0 for null. */
    public static class _Parcel {
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }

        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }
    }

    public boolean isCoreStarted() throws RemoteException;

    public void enableNotifications() throws RemoteException;

    public void disableNotifications() throws RemoteException;

    public void fetchPlans() throws RemoteException;

    public String getBootstrapDomain() throws RemoteException;

    public byte[] getAudible(String name) throws RemoteException;

    public void performLaunch(ParcelableNotificationButton button) throws RemoteException;

    public void sendNotificationResult(ParcelableNotificationResult result) throws RemoteException;

    public void setSystemDate(long date) throws RemoteException;

    public boolean isShowBackgroundNotifications() throws RemoteException;

    public void setShowBackgroundNotifications(boolean show) throws RemoteException;

    public void refreshDevice() throws RemoteException;

    public String getVersion() throws RemoteException;

    public String getBuildNumber() throws RemoteException;

    public String getBuildConfiguration() throws RemoteException;

    public Map<String, ParcelableTransactionStatus> getInProcessTransactions() throws RemoteException;

    public List<ParcelablePurchaseTransactionStatus> getInProcessPurchaseTransactions() throws RemoteException;

    public String getSubscriberId() throws RemoteException;

    public String getDeviceId() throws RemoteException;

    public ParcelableCurfewStatus getCurfewStatus() throws RemoteException;

    public List<ParcelableShortcut> getCurfewShortcuts() throws RemoteException;

    public long getTime() throws RemoteException;

    public boolean sharePlansInprogress() throws RemoteException;

    public void sendLogsToServer(long timestamp) throws RemoteException;

    public void restartService() throws RemoteException;

    public void retryActivation() throws RemoteException;

    public boolean isCreditCardLoaded() throws RemoteException;

    public Map<String, ParcelableUserConfigurableFeature> getUserConfigurableFeatures() throws RemoteException;

    public void setUserFeatureConfiguration(String featureName, int value) throws RemoteException;

    public void publishEvent(Bundle bundle) throws RemoteException;

    public void registerEventCallBack(IItsOnEventCallback callback) throws RemoteException;

    public Bundle getStickyEvent(String topic) throws RemoteException;

    public Map<String, String> getServiceFeatures() throws RemoteException;

    public void resetNotificationSettings() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IItsOnService {
        private static final String DESCRIPTOR = "com.brametor.android.api.IItsOnService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when the binder lives in this process, and
         * otherwise a Proxy that marshals each call.
         */
        public static IItsOnService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IItsOnService) {
                return (IItsOnService) iin;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isCoreStarted: {
                    boolean _result = this.isCoreStarted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_enableNotifications: {
                    this.enableNotifications();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disableNotifications: {
                    this.disableNotifications();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchPlans: {
                    this.fetchPlans();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBootstrapDomain: {
                    String _result = this.getBootstrapDomain();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAudible: {
                    String _arg0 = data.readString();
                    byte[] _result = this.getAudible(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_performLaunch: {
                    ParcelableNotificationButton _arg0 = _Parcel.readTypedObject(data, ParcelableNotificationButton.CREATOR);
                    this.performLaunch(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendNotificationResult: {
                    ParcelableNotificationResult _arg0 = _Parcel.readTypedObject(data, ParcelableNotificationResult.CREATOR);
                    this.sendNotificationResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemDate: {
                    long _arg0 = data.readLong();
                    this.setSystemDate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isShowBackgroundNotifications: {
                    boolean _result = this.isShowBackgroundNotifications();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setShowBackgroundNotifications: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setShowBackgroundNotifications(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshDevice: {
                    this.refreshDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBuildNumber: {
                    String _result = this.getBuildNumber();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBuildConfiguration: {
                    String _result = this.getBuildConfiguration();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getInProcessTransactions: {
                    Map<String, ParcelableTransactionStatus> _result = this.getInProcessTransactions();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getInProcessPurchaseTransactions: {
                    List<ParcelablePurchaseTransactionStatus> _result = this.getInProcessPurchaseTransactions();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSubscriberId: {
                    String _result = this.getSubscriberId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCurfewStatus: {
                    ParcelableCurfewStatus _result = this.getCurfewStatus();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCurfewShortcuts: {
                    List<ParcelableShortcut> _result = this.getCurfewShortcuts();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getTime: {
                    long _result = this.getTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_sharePlansInprogress: {
                    boolean _result = this.sharePlansInprogress();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendLogsToServer: {
                    long _arg0 = data.readLong();
                    this.sendLogsToServer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartService: {
                    this.restartService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_retryActivation: {
                    this.retryActivation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCreditCardLoaded: {
                    boolean _result = this.isCreditCardLoaded();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getUserConfigurableFeatures: {
                    Map<String, ParcelableUserConfigurableFeature> _result = this.getUserConfigurableFeatures();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_setUserFeatureConfiguration: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setUserFeatureConfiguration(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishEvent: {
                    Bundle _arg0 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.publishEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerEventCallBack: {
                    IItsOnEventCallback _arg0 = IItsOnEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerEventCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStickyEvent: {
                    String _arg0 = data.readString();
                    Bundle _result = this.getStickyEvent(_arg0);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getServiceFeatures: {
                    Map<String, String> _result = this.getServiceFeatures();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_resetNotificationSettings: {
                    this.resetNotificationSettings();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IItsOnService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCoreStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isCoreStarted, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableNotifications() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableNotifications, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disableNotifications() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableNotifications, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchPlans() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fetchPlans, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBootstrapDomain() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBootstrapDomain, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getAudible(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getAudible, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void performLaunch(ParcelableNotificationButton button) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, button, 0);
                    mRemote.transact(Stub.TRANSACTION_performLaunch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendNotificationResult(ParcelableNotificationResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, result, 0);
                    mRemote.transact(Stub.TRANSACTION_sendNotificationResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSystemDate(long date) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(date);
                    mRemote.transact(Stub.TRANSACTION_setSystemDate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isShowBackgroundNotifications() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isShowBackgroundNotifications, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowBackgroundNotifications(boolean show) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(show ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setShowBackgroundNotifications, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refreshDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBuildNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBuildNumber, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBuildConfiguration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBuildConfiguration, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, ParcelableTransactionStatus> getInProcessTransactions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInProcessTransactions, _data, _reply, 0);
                    _reply.readException();
                    return (Map<String, ParcelableTransactionStatus>) _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ParcelablePurchaseTransactionStatus> getInProcessPurchaseTransactions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInProcessPurchaseTransactions, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ParcelablePurchaseTransactionStatus.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSubscriberId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSubscriberId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ParcelableCurfewStatus getCurfewStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurfewStatus, _data, _reply, 0);
                    _reply.readException();
                    return _Parcel.readTypedObject(_reply, ParcelableCurfewStatus.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ParcelableShortcut> getCurfewShortcuts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurfewShortcuts, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ParcelableShortcut.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTime, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sharePlansInprogress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sharePlansInprogress, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendLogsToServer(long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    mRemote.transact(Stub.TRANSACTION_sendLogsToServer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_restartService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void retryActivation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_retryActivation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCreditCardLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isCreditCardLoaded, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, ParcelableUserConfigurableFeature> getUserConfigurableFeatures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserConfigurableFeatures, _data, _reply, 0);
                    _reply.readException();
                    return (Map<String, ParcelableUserConfigurableFeature>) _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserFeatureConfiguration(String featureName, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(featureName);
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setUserFeatureConfiguration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publishEvent(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, bundle, 0);
                    mRemote.transact(Stub.TRANSACTION_publishEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerEventCallBack(IItsOnEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerEventCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getStickyEvent(String topic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    mRemote.transact(Stub.TRANSACTION_getStickyEvent, _data, _reply, 0);
                    _reply.readException();
                    return _Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, String> getServiceFeatures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceFeatures, _data, _reply, 0);
                    _reply.readException();
                    return (Map<String, String>) _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetNotificationSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetNotificationSettings, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_isCoreStarted = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_enableNotifications = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disableNotifications = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_fetchPlans = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getBootstrapDomain = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAudible = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_performLaunch = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendNotificationResult = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setSystemDate = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isShowBackgroundNotifications = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setShowBackgroundNotifications = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_refreshDevice = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getBuildNumber = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getBuildConfiguration = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getInProcessTransactions = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getInProcessPurchaseTransactions = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getSubscriberId = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getCurfewStatus = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getCurfewShortcuts = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getTime = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_sharePlansInprogress = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_sendLogsToServer = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_restartService = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_retryActivation = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_isCreditCardLoaded = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getUserConfigurableFeatures = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setUserFeatureConfiguration = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_publishEvent = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_registerEventCallBack = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getStickyEvent = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getServiceFeatures = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_resetNotificationSettings = IBinder.FIRST_CALL_TRANSACTION + 33;
    }
}
