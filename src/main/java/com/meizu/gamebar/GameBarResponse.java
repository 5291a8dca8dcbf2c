/*
 * Binder callback interface that delivers either a result Bundle or a close notice.
 */
package com.meizu.gamebar;

import android.os.Bundle;
import android.os.IInterface;

public interface GameBarResponse extends IInterface {
    void onClose();
    void onResult(Bundle bundle);
}
