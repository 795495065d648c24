// Stand-in for the game SDK's login callback.
package com.hzwx.fx.sdk.core.listener;

import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxResult;

public interface LoginCallback {
    void loginResult(FxResult type, FxAuthInfo authInfo, String msg, boolean firstLogin);
}
