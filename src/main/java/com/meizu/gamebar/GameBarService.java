package com.meizu.gamebar;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Each call carries a Bundle. requestWithCallback also passes a GameBarResponse.
 */
public interface GameBarService extends IInterface {
    void onShow(Bundle bundle);

    void onHide(Bundle bundle);

    void onUpdate(Bundle bundle);

    void onEvent(Bundle bundle);

    void requestWithCallback(Bundle bundle, GameBarResponse callback);

}
