/*
 * Defines a Binder interface with a single call that hands back an IGxSystemServiceInterface. Stub
 * is the service side: it decodes incoming transactions and calls its own getSystemService. Proxy
 * is the client side: it writes the request, sends it and reads back the returned binder.
 * asInterface links the two, giving the local object when the binder lives in the same process and
 * a Proxy otherwise. Both sides rely on the same DESCRIPTOR string and transaction code.
 */
package com.drarolin.robot.sdk.locomotion.system.gx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRobotControlInterface extends IInterface {
    public IGxSystemServiceInterface getSystemService() throws RemoteException;

    public abstract class Stub extends Binder implements IRobotControlInterface {
        private static final String DESCRIPTOR = "com.drarolin.robot.sdk.locomotion.system.gx.IRobotControlInterface";
        /**
         * Both Proxy and onTransact use this code, so changing it on one side alone would send
         * calls to the default branch of the switch.
         */
        static final int TRANSACTION_getSystemService = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRobotControlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A matching local object is used directly, which skips Parcel marshalling, and
                // any other binder is wrapped in a Proxy.
                return iin != null && iin instanceof IRobotControlInterface?(IRobotControlInterface)iin:new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_getSystemService:
                    // Rejects callers whose interface token differs from the one Proxy writes.
                    data.enforceInterface(DESCRIPTOR);
                    IGxSystemServiceInterface _result = this.getSystemService();
                    reply.writeNoException();
                    // A null result is sent as a null binder rather than failing the call.
                    reply.writeStrongBinder(_result != null?_result.asBinder():null);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRobotControlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IGxSystemServiceInterface getSystemService() throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IGxSystemServiceInterface _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call wait for the reply.
                    this.mRemote.transact(Stub.TRANSACTION_getSystemService, _data, _reply, 0);
                    _reply.readException();
                    _result = IGxSystemServiceInterface.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
