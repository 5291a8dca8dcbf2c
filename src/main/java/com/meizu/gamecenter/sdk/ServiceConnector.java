package com.meizu.gamecenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binds one service of the game-center app by action and package, and hands out its interface.
 */
public final class ServiceConnector implements ServiceConnection {

    /**
     * Turns the bound service's binder into the interface its callers cast to.
     */
    public interface BinderConverter {
        IInterface convert(IBinder binder);
    }

    private static final long CONNECT_TIMEOUT = 5000;

    private Context context;
    private BinderConverter converter;
    private String action;
    private String packageName;
    private boolean bound;
    private boolean connected;
    private IBinder binder;

    public ServiceConnector(Context context, BinderConverter converter, String action, String packageName) {
        this.context = context;
        this.converter = converter;
        this.action = action;
        this.packageName = packageName;
    }

    public synchronized boolean bind() {
        if (!bound) {
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
            connected = false;
            binder = null;
        }
    }

    /**
     * Blocks until the service is connected, so it must not run on the main thread, which
     * delivers the connection. Returns null when binding fails, on time-out, or when the
     * service is gone.
     */
    public synchronized IInterface getService() {
        if (!bind()) {
            return null;
        }
        if (!connected) {
            try {
                wait(CONNECT_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return connected && binder != null ? converter.convert(binder) : null;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        connected = true;
        notifyAll();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        binder = null;
        connected = false;
    }
}
