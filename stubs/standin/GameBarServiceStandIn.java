/*
 * Stand-in for the game-center service app's game bar service, which cannot run here. It draws
 * no bar: it records each call it gets, and can answer the game's registered callback as the
 * real service would when the user opens or closes the bar.
 */
package standin;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.meizu.gamebar.GameBarResponse;
import com.meizu.gamebar.GameBarService;
import com.meizu.gamebar.GameBarServiceProxy;

import java.util.ArrayList;
import java.util.List;

public class GameBarServiceStandIn extends Binder implements GameBarService {
    private final List<String> calls = new ArrayList<String>();
    private final List<Bundle> bundles = new ArrayList<Bundle>();
    private volatile GameBarResponse response;

    public GameBarServiceStandIn() {
        attachInterface(this, GameBarServiceProxy.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The names of the calls received, in order. */
    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    public synchronized List<Bundle> getBundles() {
        return new ArrayList<Bundle>(bundles);
    }

    private synchronized void record(String call, Bundle bundle) {
        calls.add(call);
        bundles.add(bundle);
    }

    @Override
    public void onShow(Bundle bundle) {
        record("onShow", bundle);
    }

    @Override
    public void onHide(Bundle bundle) {
        record("onHide", bundle);
    }

    @Override
    public void onUpdate(Bundle bundle) {
        record("onUpdate", bundle);
    }

    @Override
    public void onEvent(Bundle bundle) {
        record("onEvent", bundle);
    }

    @Override
    public void requestWithCallback(Bundle bundle, GameBarResponse callback) {
        record("requestWithCallback", bundle);
        response = callback;
    }

    /** The user opened a page of the bar: the game is asked to start it. */
    public void sendResult(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intentBackgroud", intent);
        response.onResult(bundle);
    }

    /**
     * The user closed the bar. The callback runs on a thread of its own, as a binder thread
     * would; the returned thread ends when the game's callback returns.
     */
    public Thread sendClose() {
        final GameBarResponse callback = response;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onClose();
            }
        });
        thread.start();
        return thread;
    }
}
