/*
 * Base class for a Binder service object that checks each incoming call's interface token before
 * passing it to a subclass. The constructor registers the object under its descriptor. onTransact
 * sends system codes to Binder and every other code, after the token check, to handleTransaction.
 */
package ipc.stub;

public class BinderStub
        extends android.os.Binder
        implements android.os.IInterface {

    protected BinderStub(java.lang.String descriptor) {
        attachInterface(this, descriptor);
    }

    protected boolean handleTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
        return false;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
        boolean handled = false;
        // Codes above the user call range are system transactions handled by Binder itself
        if (code > 0x00ffffff) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws if the caller did not write this descriptor as the interface token.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) {
            return true;
        }

        return handleTransaction(code, data, reply, flags);
    }

}
