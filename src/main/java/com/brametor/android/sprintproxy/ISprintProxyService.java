/*
 * Defines a Binder IPC contract with one argument-less void method, doSCRTN, along with both ends
 * of its transport. Stub.asInterface turns an IBinder into the interface: it returns the
 * in-process object when the binder is local and otherwise wraps it in Proxy. Proxy packs each
 * call into a Parcel tagged with DESCRIPTOR and sends it as TRANSACTION_doSCRTN. The receiving
 * Stub.onTransact checks the tag, runs the concrete doSCRTN and writes an empty success reply.
 * Default does nothing, and its asBinder returns null.
 */
package com.brametor.android.sprintproxy;

public interface ISprintProxyService extends android.os.IInterface
{
  /**
   * Interface token that Proxy writes and Stub checks. Both sides must use the same string, or
   * enforceInterface rejects the call.
   */
  public static final java.lang.String DESCRIPTOR = "com.brametor.android.sprintproxy.ISprintProxyService";
  /** Default implementation for ISprintProxyService. */
  public static class Default implements com.brametor.android.sprintproxy.ISprintProxyService
  {
    @Override public void doSCRTN() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.brametor.android.sprintproxy.ISprintProxyService
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // find it, so a same-process caller gets the Stub directly instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.brametor.android.sprintproxy.ISprintProxyService interface,
     * generating a proxy if needed.
     */
    public static com.brametor.android.sprintproxy.ISprintProxyService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.brametor.android.sprintproxy.ISprintProxyService))) {
        return ((com.brametor.android.sprintproxy.ISprintProxyService)iin);
      }
      return new com.brametor.android.sprintproxy.ISprintProxyService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Only codes in the user call range carry an interface token. System codes such as
        // INTERFACE_TRANSACTION fall outside it and are answered without the check.
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_doSCRTN:
        {
          this.doSCRTN();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.brametor.android.sprintproxy.ISprintProxyService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void doSCRTN() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call synchronous, so transact blocks until the remote onTransact has
          // filled _reply.
          mRemote.transact(Stub.TRANSACTION_doSCRTN, _data, _reply, 0);
          // Any exception that the remote side recorded with its reply is rethrown here as a local
          // exception. After writeNoException nothing is thrown.
          _reply.readException();
        }
        finally {
          // Both parcels come from the pool through obtain. They are returned in finally even when
          // transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Proxy and Stub must agree on this code, offset 0 from FIRST_CALL_TRANSACTION, for the call
     * to reach the switch in onTransact.
     */
    static final int TRANSACTION_doSCRTN = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void doSCRTN() throws android.os.RemoteException;
}
