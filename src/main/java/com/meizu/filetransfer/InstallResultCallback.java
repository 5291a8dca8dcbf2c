package com.meizu.filetransfer;

import android.app.Activity;

/**
 * Told on the main thread whether the game framework is installed and the job may go on.
 */
public interface InstallResultCallback {
    void onResult(Activity activity, Object payload, boolean confirmed);
}
