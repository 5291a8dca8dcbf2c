/*
 * Binder interface of five calls, each taking a Bundle and able to throw RemoteException;
 * requestWithCallback also passes a GameBarResponse for the other side to answer through.
 */
package com.meizu.gamebar;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface GameBarService extends IInterface {
    void onShow(Bundle bundle) throws RemoteException;

    void onHide(Bundle bundle) throws RemoteException;

    void onUpdate(Bundle bundle) throws RemoteException;

    void onEvent(Bundle bundle) throws RemoteException;

    void requestWithCallback(Bundle bundle, GameBarResponse callback) throws RemoteException;

}
