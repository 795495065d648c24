/*
 * Demo activity that drives an SDK through its controller: onCreate registers the lifecycle,
 * initializes the SDK and wires each button to one controller call. A login result arrives in
 * loginResult, which signs the authorize code and posts it through the Retrofit interface
 * AccessToken; a successful reply is turned back into JSON and handed to the controller as user
 * info. Role and payment data are rebuilt on every click from fixed demo values, plus an optional
 * VIP level typed into a text field. The environment dialog rewrites a DebugConfig and exits the
 * app, and the activity callbacks at the end are forwarded to the same controller after super
 * runs.
 */
package com.lanneza.third.fx.mohe;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.hzwx.fx.sdk.FWxSDK;
import com.hzwx.fx.sdk.core.FxGlobalUtil;
import com.hzwx.fx.sdk.core.FxSdkController;
import com.hzwx.fx.sdk.core.UriTipDialog;
import com.hzwx.fx.sdk.core.api.EntityCallback;
import com.hzwx.fx.sdk.core.api.Resp;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.sdk.core.entity.PayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RequestParams;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.DebugConfig;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.utils.AppUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements LoginCallback so that initFun can register this activity as the receiver of login
 * results.
 */
public class MainActivity extends AppCompatActivity implements LoginCallback {
    /**
     * Log tag shared by every log call in this activity.
     */
    public final static String TAG = "sy-wxfx-demo";
    //游戏管理中心
    private final FxSdkController instance = FWxSDK.getInstance();

    public interface AccessToken {
        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(
                @Field("xx_game_id") String xxGameId,
                @Field("authorize_code") String authorizeCode,
                @Field("ip") String ip,
                @Field("ext_info") String extInfo,
                @Field("channel") String channel,
                @Field("time") String time,
                @Field("sign") String sign
        );

        /**
         * Differs from accessVerify in its path and in sending channel_id, timestamp and an extra
         * device_id. The sign passed in is computed by loginResult over these same key names.
         */
        @FormUrlEncoded
        @POST("api/v1/user/login/oauth/c")
        Call<Resp<AccountTokenMessageNew>> accessVerifyNew(
                @Field("xx_game_id") String xxGameId,
                @Field("authorize_code") String authorizeCode,
                @Field("ip") String ip,
                @Field("ext_info") String extInfo,
                @Field("channel_id") String channel,
                @Field("timestamp") String time,
                @Field("sign") String sign,
                @Field("device_id") String deviceId
        );

        class AccountTokenMessage implements Serializable {
            @SerializedName("access_token")
            private String accessToken;
            /**
             * 用户ID
             */
            @SerializedName("user_id")
            private String userId;

            @SerializedName("user_name")
            private String userName;

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessage setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessage setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessage setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }

        /**
         * Reply body for accessVerifyNew, adding fx_user_id and unique_flag. loginResult
         * serializes an instance back to JSON with Gson, so the JSON that initUserInfo receives
         * uses these same annotated key names.
         */
        class AccountTokenMessageNew implements Serializable {
            @SerializedName("access_token")
            private String accessToken;

            @SerializedName("user_name")
            private String userName;

            @SerializedName("user_id")
            private String userId;

            @SerializedName("fx_user_id")
            private String fxUserId;

            @SerializedName("unique_flag")
            private String uniqueFlag;

            public String getFxUserId() {
                return fxUserId;
            }

            public AccountTokenMessageNew setFxUserId(String fxUserId) {
                this.fxUserId = fxUserId;
                return this;
            }

            public String getUniqueFlag() {
                return uniqueFlag;
            }

            public AccountTokenMessageNew setUniqueFlag(String uniqueFlag) {
                this.uniqueFlag = uniqueFlag;
                return this;
            }

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessageNew setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessageNew setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessageNew setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        // The steps run in a fixed order: the layout must be set before initFun looks up views by
        // id, and the controller is initialized and given onCreate before any button can call it.
        setContentView(com.wx.fx.core.R.layout.sy_popup_silent_tip);
        //注册activity的声明周期
        instance.registerLifecycle(this);
        //设置文件配置
        FxInitConfig fxInitConfig = new FxInitConfig();
        //初始化sdk
        instance.init(this, fxInitConfig, () -> {
            // Runs only inside the init completion callback, so SDK info is requested after
            // initialization reports that it has finished.
            instance.getSDkInfo((code, fxSdkInfo, msg) -> {
                Log.d(TAG, "loadMsg: " + fxSdkInfo.toString());
            });
        });
        //sdk其他初始化
        instance.onCreate(this, savedInstanceState);
        //具体嘛的功能
        initFun();
    }

    //activity退出,使用sdk控制器退出
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the activity by itself;
        // leaving goes through the controller's exitApp.
        instance.exitApp(this);
    }

    // 这里演示安卓基础功能
    private void initFun() {
        // Sets the login callback before wiring any button, so a login started from below reports
        // to loginResult. Every listener maps one view to a single controller call, and role and
        // pay data are rebuilt on each click.
        Log.i(TAG, "initFun: ");
        //设置登录回调
        instance.setLoginCallback(this);
        Button sdkEnvButton = findViewById(com.wx.fx.core.R.id.action_container);
        // Both environment buttons open the same switch dialog. They differ only in which
        // DebugConfig they pass: the SDK one here and the platform one below.
        sdkEnvButton.setOnClickListener(v -> switchConfigFromDebug(FxGlobalUtil.instance().getDebugConfig(), v));
        sdkEnvButton.setText(com.hlsj.hlsj207599.R.string.zt_update_tip);
        Button platformEnvButton = findViewById(com.wx.fx.core.R.id.action_context_bar);
        platformEnvButton.setOnClickListener(v -> switchConfigFromPlatform(FxGlobalUtil.instance().getPlatformDebugConfig(), v));
        platformEnvButton.setText(com.hlsj.hlsj207599.R.string.zt_update_now);
        // 隐私协议弹窗
        findViewById(com.wx.fx.core.R.id.action_mode_bar).setOnClickListener(v -> UriTipDialog.show(this));

        // 平台提示弹窗
        findViewById(com.wx.fx.core.R.id.action_mode_bar_stub).setOnClickListener(v -> FxGlobalUtil.instance().showPlatformTip(this));
        //退出登录
        findViewById(com.wx.fx.core.R.id.action_text).setOnClickListener(v -> instance.logout(false));
        //打开登录弹窗
        findViewById(com.wx.fx.core.R.id.action_mode_close_button).setOnClickListener(v -> instance.login(this));
        //VIP判断
        findViewById(com.wx.fx.core.R.id.autoComplete).setOnClickListener(v -> {
            instance.isVIP(vip -> {
                Toast.makeText(this, "当前账号 " + (vip ? "是" : "不是") + " VIP", Toast.LENGTH_SHORT).show();
            });
        });
        //VIP客服
        findViewById(androidx.core.R.id.async).setOnClickListener(v -> instance.showVIPCustomerWindow(this));

        //切换账号
        findViewById(com.wx.fx.core.R.id.asConfigured).setOnClickListener(v -> instance.switchingAccount(this));

        //pay
        findViewById(com.wx.fx.core.R.id.actions).setOnClickListener(v -> instance.pay(MainActivity.this, makePayInfo(), (code, msg) -> {
            // Shows and logs whatever code and message the SDK returns for the payment, without
            // branching on the outcome.
            Toast.makeText(this, "demo:" + msg, Toast.LENGTH_SHORT).show();
            Log.d(TAG, String.format("payResult: %s(%s)", code, msg));
        }));
        //显示悬浮球
        findViewById(com.wx.fx.core.R.id.action_menu_presenter).setOnClickListener(v -> instance.showFloat(this));
        //隐藏悬浮球
        findViewById(com.wx.fx.core.R.id.action_menu_divider).setOnClickListener(v -> instance.dismissFloat());

        //批量上报
        findViewById(com.hlsj.hlsj207599.R.id.activity_main).setOnClickListener(v -> reportBatch());
        //选择服务器
        findViewById(com.hlsj.hlsj207599.R.id.always).setOnClickListener(v -> instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage()));
        //创建角色页面
        findViewById(com.wx.fx.core.R.id.alertTitle).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage()));
        //创建角色操作上报
        findViewById(com.wx.fx.core.R.id.add).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage()));
        //用户进入游戏
        findViewById(com.wx.fx.core.R.id.aligned).setOnClickListener(v -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage()));
        //角色升级
        findViewById(com.wx.fx.core.R.id.animateToEnd).setOnClickListener(v -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage()));
        //AD
        findViewById(com.hlsj.hlsj207599.R.id.areyousure).setOnClickListener(v -> instance.showStimulateAd(this,reqParams()));
    }

    /**
     * The clicked view is not used; only the SDK debug config is forwarded to switchSdkConfig.
     */
    private void switchConfigFromDebug(DebugConfig config, View view) {
        switchSdkConfig(config);
    }

    /**
     * Same as switchConfigFromDebug, but it receives the platform debug config.
     */
    private void switchConfigFromPlatform(DebugConfig config, View view) {
        switchSdkConfig(config);
    }

    private RequestParams reqParams() {
        RequestParams r = new RequestParams();
        // Looks up TT_PANGOLIN_AD_CODE through AppUtil.getMetaData with null as the fallback
        // argument. The role and server fields set after it are fixed demo values.
        String tt_pangolin_ad_code = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE", null);
        //广告ID
        Log.d(TAG, "广告ID：" + tt_pangolin_ad_code);
        r.setAdCodeId(tt_pangolin_ad_code);
        //角色ID
        r.setRoleId("1");
        //角色名
        r.setRoleName("test Role");
        //服务器ID
        r.setServerId("0");
        //服务器名
        r.setServerName("test server");
        return r;
    }

    private RoleMessage makeRoleMessage() {
        // Returns a new RoleMessage on every call. Only the VIP level can change at runtime, from
        // the text field read below.
        RoleMessage roleMessage = new RoleMessage();
        //角色ID
        roleMessage.setRoleId("1");
        //角色名
        roleMessage.setRoleName("Role Test");
        //服务器ID
        roleMessage.setServerId("10086");
        //服务器名
        roleMessage.setServerName("中国移动");
        //等级
        roleMessage.setLevel(10);
        //帮会
        roleMessage.setGuild("斧头帮");
        //货币数目
        roleMessage.setMoney(BigDecimal.valueOf(0));
        //战力
        roleMessage.setBattlePower(0);
        //总氪金数
        roleMessage.setTotalRecharge(BigDecimal.valueOf(0));
        //VIP等级
        roleMessage.setVipLevel(1);
        //区服创建时间
        roleMessage.setServerCreatedTime(new Date(System.currentTimeMillis()));
        //转生等级
        roleMessage.setTurnLevel(0);
        //测试数据
        EditText editText = findViewById(com.wx.fx.core.R.id.default_activity_button);
        // The text overrides the default VIP level of 1 only when it is non-empty: "5" gives level
        // 5, while empty text keeps 1. Text that is not a whole number makes Integer.parseInt
        // throw NumberFormatException inside the click handler.
        Editable editable = editText.getText();
        if (editable != null) {
            String edit = editable.toString();
            if (!TextUtils.isEmpty(edit)) {
                int level = Integer.parseInt(edit);
                roleMessage.setVipLevel(level);
            }
        }
        return roleMessage;
    }


    private void reportBatch() {
        // Nothing is reported before login; the user only gets a toast.
        if (!instance.isLogin()) {
            Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // One RoleMessage is built and reused, so all five reports carry identical values. They
        // are sent in the same order as the single-report buttons in initFun.
        RoleMessage roleMessage = makeRoleMessage();
        //选择服务器
        instance.reportedData(Report.SELECT_SERVER_PAGE, roleMessage);
        //创建角色页面
        instance.reportedData(Report.CREATE_ROLE_PAGE, roleMessage);
        //创建角色操作上报
        instance.reportedData(Report.CREATE_ROLE, roleMessage);
        //用户进入游戏
        instance.reportedData(Report.ENTER_GAME, roleMessage);
        //角色升级
        instance.reportedData(Report.UPGRADE_LEVEL, roleMessage);
    }


    private void switchSdkConfig(DebugConfig debugConfig) {
        // Lists the selectable configs in a spinner preselected on the current one, then applies
        // the choice and exits. The dialog title states that the change needs a restart.
        List<DebugConfig.Config> set = debugConfig.getDebugConfigSet();
        ArrayAdapter<DebugConfig.Config> adapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, set.toArray(new DebugConfig.Config[0]));
        // The index stays 0 when no entry matches the current config string, so the first entry is
        // preselected. The loop stops at the first match, so with duplicate strings the earlier
        // entry wins.
        int index = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            DebugConfig.Config config = adapter.getItem(i);
            if (debugConfig.getConfig().getConfig().equals(config.getConfig())) {
                index = i;
                break;
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(MainActivity.this);
        spinner.setAdapter(adapter);
        spinner.setSelection(index);
        new AlertDialog.Builder(MainActivity.this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, which) -> {
                    // Compares config strings, not Config objects. Choosing the current entry only
                    // shows a toast and leaves both the config and the app untouched.
                    DebugConfig.Config config = adapter.getItem(spinner.getSelectedItemPosition());
                    if (config.getConfig().equals(debugConfig.getConfig().getConfig())) {
                        Toast.makeText(this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    debugConfig.setConfig(config.getConfig());
                    Toast.makeText(this, String.format("修改配置为(%s)，" +
                            "并已清除浏览器缓存， 稍后会退出游戏", config), Toast.LENGTH_SHORT).show();
                    // The exit is delayed by 1000 ms so the toast can appear first. The
                    // no-argument Handler binds to the looper of the thread running this click
                    // callback, which is the main thread.
                    new Handler().postDelayed(() -> AppUtil.exitApp(this), 1000);
                })
                .setNeutralButton("取消", (dialog, which) -> {

                })
                .create().show();
    }

    private PayParams makePayInfo() {
        // The trade number is the current time in milliseconds, so two clicks within the same
        // millisecond would produce the same number.
        PayParams payParams = new PayParams();
        //订单号
        payParams.setCpTradeNo(String.valueOf(System.currentTimeMillis()));
        //英雄ID
        payParams.setRoleID("1");
        //角色名
        payParams.setRoleName("Role Test");
        //服务器ID
        payParams.setServerID("10086");
        payParams.setServerName("中国移动");
        payParams.setAccessToken("fd30163ckpr1echovbg");
        payParams.setRoleLevel("111");
        payParams.setRoleVipLevel("1");
        //价格
        payParams.setMoney(100);
        //魔币兑换比例
        payParams.setRate(100);
        //描述
        payParams.setProductDesc("春节优惠包");
        //商品代号
        payParams.setProductID("6");
        //商品名称
        payParams.setProductName("test_月卡_2");
        //商品数量
        payParams.setProductNumber("1");
        //回调地址，支付后直接回调
        payParams.setNotifyUrl("https://fxapi.sdk-vendor.example/pay/demoNotify");

        EditText editText = findViewById(com.wx.fx.core.R.id.deltaRelative);
        // Replaces the earlier setMoney(100). Double.parseDouble("1") gives 1.0,
        // BigDecimal.valueOf wraps it, and intValue yields 1, so every order is built with money
        // 1.
        payParams.setMoney(BigDecimal.valueOf(Double.parseDouble("1")).intValue());
        return payParams;
    }

    /**
     * 登录回调
     */
    @Override
    public void loginResult(FxResult type, FxAuthInfo authInfo, String msg, boolean firstLogin) {
        // authInfo is logged as JSON before the switch runs. Result types other than SUCCESS,
        // FAILURE and CANCEL pass through the switch with no action.
        Log.d(TAG, String.format("登录结果：[%s](%s) %s ", type,msg, AppUtil.toJson(authInfo)));
        switch (type) {
            case SUCCESS:
                String authorizeCode = authInfo.getAuthorizeCode();
                String xxGameId = authInfo.getGameId();
                String xxGameSecret = authInfo.getGameSecret();
                String channel = authInfo.getChannel();
                String extInfo = authInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // Unix time in seconds. For example, 1234567890123 ms divided by 1000 gives
                // "1234567890", which is both signed and sent as timestamp.
                String time = String.valueOf((System.currentTimeMillis() / 1000));

                // Keys appear in alphabetical order, device_id is the literal text null, and the
                // game secret is appended straight after the game id with no separator. The same
                // values, including the "null" device id, are passed to accessVerifyNew below, so
                // the sent fields match what was signed. ext_info is sent but is not part of the
                // signed string.
                String signStr = "authorize_code=" + authorizeCode + "&channel_id=" + channel + "&device_id=" + "null" + "&ip=" + ip + "&timestamp=" + time + "&xx_game_id=" + xxGameId + xxGameSecret;
                // The MD5 result is lowercased before being sent as sign.
                String sign = AppUtil.md5(signStr).toLowerCase();

                // Logs each input on its own line but prints a fixed mask in place of the game
                // secret.
                Log.d(TAG, String.format("sign :\n" +
                                "authorize_code=%s\n" +
                                "channel=%s\n" +
                                "ext_info=%s\n" +
                                "ip=%s\n" +
                                "time=%s\n" +
                                "xx_game_id=%s\n" +
                                "xx_game_secret=%s"
                        , authorizeCode, channel, extInfo, ip, time, xxGameId, "******"));

                String domain = "https://wxfxapi.sdk-vendor.example/";
                AppUtil.makeRetrofit(domain)
                        .create(AccessToken.class)
                        .accessVerifyNew(xxGameId, authorizeCode, ip, extInfo, channel, time, sign, "null")
                        .enqueue(new EntityCallback<Resp<AccessToken.AccountTokenMessageNew>>() {
                            @Override
                            public void onResponse(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Resp<AccessToken.AccountTokenMessageNew> resp) throws Exception {
                                //成功回调
                                Log.w(TAG, "发行Demo二验:\n" + AppUtil.toJson(resp));
                                // Only ret equal to 1 counts as success. Any other ret is logged
                                // above and otherwise ignored, so initUserInfo is not called.
                                if (1 == resp.getRet()) {
                                    AccessToken.AccountTokenMessageNew content = resp.getContent();
                                    String accessToken = content.getAccessToken();
                                    String userId = content.getUserId();
                                    String fxUserId = content.getFxUserId();
                                    String userNickname = content.getUserName();
                                    String uniqueFlag = content.getUniqueFlag();

                                    // The whole reply content is serialized again with Gson and
                                    // passed to initUserInfo together with this activity.
                                    String resultJson = new Gson().toJson(content);
                                    instance.initUserInfo(MainActivity.this, resultJson);
                                }

                            }

                            @Override
                            public void onFailure(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Throwable t) {
                                super.onFailure(call, t);
                                // The toast is posted through runOnUiThread so it shows on the
                                // main thread. logout(false) is then called on the controller.
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show());
                                instance.logout(false);
                            }
                        });
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
            case CANCEL:
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarded callback below calls super first and then passes the same arguments, plus
        // this activity, to the controller, so the controller sees each event after the activity's
        // own handling.
        super.onActivityResult(requestCode, resultCode, data);
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }
}
