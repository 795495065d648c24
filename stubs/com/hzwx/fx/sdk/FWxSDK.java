// Stand-in for the game SDK's entry point: one controller for the app.
package com.hzwx.fx.sdk;

import com.hzwx.fx.sdk.core.FxSdkController;

public class FWxSDK {
    private static final FxSdkController INSTANCE = new FxSdkController();

    public static FxSdkController getInstance() {
        return INSTANCE;
    }
}
