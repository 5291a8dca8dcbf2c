/*
 * Callbacks delivering a result bundle on success or completion, or an error code and message.
 */
package com.meizu.auth;

import android.os.Bundle;
import android.os.IInterface;

public interface AuthResponse extends IInterface {
    void onComplete(Bundle result);

    void onSuccess(Bundle result);

    void onError(int errorCode, String errorMessage);
}
