/*
 * Binder that receives callbacks: it registers under its interface descriptor, unpacks each
 * incoming transaction and hands it to the onResult or onClose a subclass supplies, then writes an
 * empty no-exception reply.
 */
package com.meizu.gamebar;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GameBarResponseStub extends Binder implements GameBarResponse {

    /**
     * Construct the stub and attach it to the interface.
     */
    public GameBarResponseStub() {
        // attachInterface makes queryLocalInterface return this object for a matching descriptor,
        // so callers in the same process can use it without parceling.
        this.attachInterface(this, "com.meizu.gamebar.IMzGameBarResponse");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The first call code is onResult and the second onClose. INTERFACE_TRANSACTION answers
        // with the descriptor. Other codes fall through to Binder.
        switch (code) {
            case IBinder.FIRST_CALL_TRANSACTION + 1:
                // enforceInterface rejects a transaction whose descriptor token differs, before
                // any argument is read.
                data.enforceInterface("com.meizu.gamebar.IMzGameBarResponse");
                this.onClose();
                reply.writeNoException();
                return true;
            case IBinder.FIRST_CALL_TRANSACTION:
                data.enforceInterface("com.meizu.gamebar.IMzGameBarResponse");
                Bundle obj = null;
                // A leading int says whether a Bundle follows; zero means the sender passed null,
                // and onResult then receives null.
                if (0 != data.readInt()) {
                    obj = Bundle.CREATOR.createFromParcel(data);
                }
                this.onResult(obj);
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.meizu.gamebar.IMzGameBarResponse");
                return true;
        }

        return super.onTransact(code, data, reply, flags);
    }

}
