// Stand-in for the game SDK's controller, with plain stand-ins for its sign-in, billing, ad and VIP services.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.sdk.core.entity.PayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RequestParams;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.utils.AppUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class FxSdkController {
    private static final String TAG = "FxSdk";

    public interface SdkInfoCallback {
        void onResult(int code, FxInitConfig fxSdkInfo, String msg);
    }

    private FxInitConfig config;
    private LoginCallback loginCallback;
    private final Set<String> accounts = new HashSet<>();
    private Map<?, ?> user;
    private RoleMessage lastRole;
    private View floatView;

    public void registerLifecycle(Activity activity) {
        Log.d(TAG, "registerLifecycle: " + activity);
    }

    public void init(Activity activity, FxInitConfig config, Runnable callback) {
        FxGlobalUtil.instance().context = activity.getApplicationContext();
        config.gameId = AppUtil.getMetaData(activity, "FX_GAME_ID", null);
        config.gameSecret = AppUtil.getMetaData(activity, "FX_GAME_SECRET", null);
        config.channel = AppUtil.getMetaData(activity, "FX_CHANNEL", null);
        this.config = config;
        callback.run();
    }

    public void getSDkInfo(SdkInfoCallback callback) {
        callback.onResult(0, config, "ok");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: " + savedInstanceState);
    }

    public void exitApp(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> AppUtil.exitApp(activity))
                .setNegativeButton("取消", null).show();
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(Activity activity) {
        EditText account = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("登录").setView(account)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = account.getText().toString().trim();
                    if (name.isEmpty()) {
                        loginCallback.loginResult(FxResult.FAILURE, null, "账号为空", false);
                    } else {
                        FxAuthInfo authInfo = new FxAuthInfo(UUID.randomUUID() + "." + name, config, name);
                        loginCallback.loginResult(FxResult.SUCCESS, authInfo, "ok", accounts.add(name));
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> loginCallback.loginResult(FxResult.CANCEL, null, "取消", false))
                .show();
    }

    public void initUserInfo(Activity activity, String json) {
        user = new Gson().fromJson(json, Map.class);
        Log.d(TAG, "initUserInfo: " + user.get("user_name"));
    }

    public boolean isLogin() {
        return user != null;
    }

    public void logout(boolean showTip) {
        user = null;
        Log.d(TAG, "logout");
    }

    public void switchingAccount(Activity activity) {
        logout(false);
        login(activity);
    }

    public void isVIP(Consumer<Boolean> callback) {
        callback.accept(user != null && lastRole != null && lastRole.getVipLevel() > 0);
    }

    public void showVIPCustomerWindow(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("VIP客服")
                .setMessage(user == null ? "请先登录" : "专属客服为 " + user.get("user_name") + " 服务").show();
    }

    public void pay(Activity activity, PayParams payParams, BiConsumer<Integer, String> callback) {
        callback.accept(-1, "未支付 " + payParams.getProductName() + " " + payParams.getMoney() + "元");
    }

    public void showFloat(Activity activity) {
        if (floatView == null || floatView.getContext() != activity) {
            dismissFloat();
            TextView ball = new TextView(activity);
            ball.setText("悬浮球");
            activity.addContentView(ball, new ViewGroup.LayoutParams(-2, -2));
            floatView = ball;
            Log.d(TAG, "showFloat");
        }
    }

    public void dismissFloat() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
            Log.d(TAG, "dismissFloat");
        }
    }

    public void reportedData(Report report, RoleMessage roleMessage) {
        lastRole = roleMessage;
        Log.d(TAG, "reportedData: " + report + " " + AppUtil.toJson(roleMessage));
    }

    public void showStimulateAd(Activity activity, RequestParams params) {
        new AlertDialog.Builder(activity).setTitle("激励视频广告")
                .setMessage("广告位 " + params.getAdCodeId() + "，角色 " + params.getRoleName() + "，服务器 " + params.getServerName()).show();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: " + newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent: " + intent);
    }
}
