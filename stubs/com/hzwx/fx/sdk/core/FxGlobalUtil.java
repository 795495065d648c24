// Stand-in for the game SDK's global helpers.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.hzwx.fx.sdk.core.listener.DebugConfig;
import com.hzwx.fx.sdk.core.listener.DebugConfig.Config;

public class FxGlobalUtil {
    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();
    Context context; // set by FxSdkController.init

    public static FxGlobalUtil instance() { return INSTANCE; }

    public DebugConfig getDebugConfig() {
        return new DebugConfig(context.getSharedPreferences("fx_debug", 0), "sdk", new Config("release", "SDK正式环境"), new Config("test", "SDK测试环境"));
    }

    public DebugConfig getPlatformDebugConfig() {
        return new DebugConfig(context.getSharedPreferences("fx_debug", 0), "platform", new Config("release", "平台正式环境"), new Config("pre", "平台预发布环境"));
    }

    public void showPlatformTip(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("平台提示").setMessage("当前平台配置：" + getPlatformDebugConfig().getConfig()).show();
    }
}
