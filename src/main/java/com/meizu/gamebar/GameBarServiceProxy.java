/*
 * Marshals the five game bar calls into binder transactions. start() builds each request parcel,
 * and requestWithCallback adds the callback's binder after the Bundle. send() makes the transact
 * call, rethrows any exception the service wrote into the reply and recycles both parcels. Unlike
 * AuthResponseProxy, this class lets a RemoteException reach the caller.
 */
package com.meizu.gamebar;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the game bar service in the game-center service app. Transaction codes follow
 * the interface's order, onShow first.
 */
public final class GameBarServiceProxy implements GameBarService {
    /**
     * GameBarBinderConverter passes this same token to queryLocalInterface to find a service in
     * the same process.
     */
    public static final String DESCRIPTOR = "com.meizu.gamebar.IMzGameBarService";

    private IBinder remote;

    public GameBarServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onShow(Bundle bundle) throws RemoteException {
        send(IBinder.FIRST_CALL_TRANSACTION + 0, start(bundle));
    }

    @Override
    public void onHide(Bundle bundle) throws RemoteException {
        send(IBinder.FIRST_CALL_TRANSACTION + 1, start(bundle));
    }

    @Override
    public void onUpdate(Bundle bundle) throws RemoteException {
        send(IBinder.FIRST_CALL_TRANSACTION + 2, start(bundle));
    }

    @Override
    public void onEvent(Bundle bundle) throws RemoteException {
        send(IBinder.FIRST_CALL_TRANSACTION + 3, start(bundle));
    }

    @Override
    public void requestWithCallback(Bundle bundle, GameBarResponse callback) throws RemoteException {
        Parcel data = start(bundle);
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        // The code is FIRST_CALL_TRANSACTION + 4, which makes requestWithCallback the fifth
        // transaction, counting onShow as the first.
        send(IBinder.FIRST_CALL_TRANSACTION + 4, data);
    }

    /**
     * A new Parcel holding the token, a presence int and the Bundle (none when the int is 0).
     */
    private static Parcel start(Bundle bundle) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return data;
    }

    private void send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException throws if the service reported a failure, so the call fails for the
            // caller too; flags 0 make transact wait for the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
