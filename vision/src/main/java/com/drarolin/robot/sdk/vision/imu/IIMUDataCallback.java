/*
 * Binder IPC contract for delivering raw IMU bytes between processes. The receiving side
 * subclasses Stub and implements onNewData. The sending side gets a Proxy from asInterface, and
 * its onNewData packs the byte array, length and frame count into a Parcel, then waits on a
 * synchronous transact. Stub.onTransact unpacks the same three fields in the same order, so both
 * sides must keep that order.
 */
package com.drarolin.robot.sdk.vision.imu;

public interface IIMUDataCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IIMUDataCallback {
        private static final String DESCRIPTOR = "com.drarolin.robot.sdk.vision.imu.IIMUDataCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IIMUDataCallback interface,
         * generating a proxy if needed.
         */
        public static IIMUDataCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When caller and stub share a process, the local object is returned directly and no
            // parceling happens.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IIMUDataCallback))) {
                return ((IIMUDataCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Fields are read in the order the Proxy wrote them: array, length, frame count.
                // enforceInterface rejects parcels carrying another descriptor.
                case TRANSACTION_onNewData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onNewData(_arg0, _arg1, _arg2);
                    // Marks success, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIMUDataCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNewData(byte[] buff, int length, int frameCount) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buff);
                    _data.writeInt(length);
                    _data.writeInt(frameCount);
                    mRemote.transact(Stub.TRANSACTION_onNewData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are recycled even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both sides must use the same code; starting at FIRST_CALL_TRANSACTION keeps it apart
         * from system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_onNewData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void onNewData(byte[] buff, int length, int frameCount) throws android.os.RemoteException;
}
