/*
 * Checks MainActivity end to end under Robolectric. Each test gets a fresh activity and sign-in
 * server, drives the activity with Demo.steps tokens, and checks toasts, dialogs, SDK login state
 * and FxSdk log lines read through ShadowLog. The SDK controller comes from one shared instance,
 * so login state would carry from one test to the next unless setUp logs out first.
 */
package com.lanneza.third.fx.mohe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hlsj.hlsj207599.R;
import com.hzwx.fx.sdk.FWxSDK;
import com.hzwx.fx.sdk.core.FxGlobalUtil;
import com.hzwx.fx.sdk.core.FxSdkController;
import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final FxSdkController sdk = FWxSDK.getInstance();
    private MainActivity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // This runs before the activity is created, so every test starts signed out whatever an
        // earlier test left.
        sdk.logout(false);
        activity = Robolectric.setupActivity(MainActivity.class);
        // The server starts after the activity because its secret is read from the activity's
        // manifest metadata. It is still ready before any step sends a request.
        server = Demo.serve(AppUtil.getMetaData(activity, "FX_GAME_SECRET", null));
    }

    @After
    public void tearDown() {
        // This stops whichever server the field holds last. loginFailsCancelsOrIsRefused replaces
        // it, and the first one there is already stopped.
        server.stop(0);
    }

    private void steps(String... steps) throws Exception {
        Demo.steps(activity, steps);
    }

    private static List<String> logs(String prefix) {
        // Matches the prefix on the message only, ignoring the tag. It sees every line logged so
        // far in the test.
        return ShadowLog.getLogs().stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix)).toList();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsScreenInitAndEnvLabels() {
        // Exactly one loadMsg line is expected, so the init config is loaded once at start.
        assertEquals(List.of("loadMsg: FxInitConfig{gameId=207599, channel=1}"), logs("loadMsg"));
        assertEquals(activity.getString(R.string.zt_update_tip), ((TextView) activity.findViewById(R.id.action_container)).getText().toString());
        assertEquals(activity.getString(R.string.zt_update_now), ((TextView) activity.findViewById(R.id.action_context_bar)).getText().toString());
    }

    @Test
    public void backAsksThenExitsAndResultsReachSdk() throws Exception {
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        activity.onConfigurationChanged(new Configuration());
        activity.onNewIntent(new Intent("x"));
        // Each call is expected to be handed on exactly once, checked by its log line.
        // "onConfigurationChanged: " is only a prefix, since the configuration's text follows it.
        for (String handedOn : List.of("onActivityResult: 7 0 null", "onRequestPermissionsResult: 8 [p] [0]", "onConfigurationChanged: ", "onNewIntent: Intent { act=x }")) {
            assertEquals(handedOn, 1, logs(handedOn).size());
        }
        // Back is expected to ask first. The activity keeps running until the dialog's ok is
        // clicked.
        steps("back");
        assertFalse(activity.isFinishing());
        steps("ok");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginVerifiedReportsLogoutAndSwitch() throws Exception {
        // Signed out, activity_main is expected to toast "还未登录".
        steps("activity_main");
        assertEquals("还未登录", toast());
        // Signs in as alice, then taps activity_main again. Five reportedData lines are expected
        // from this.
        steps("action_mode_close_button", "ok=alice", "activity_main");
        assertTrue(sdk.isLogin());
        assertEquals(5, logs("reportedData").size());
        // activity_main toasting "还未登录" again shows that action_text signed out. alice then signs
        // in once more.
        steps("action_text", "activity_main", "action_mode_close_button", "ok=alice");
        assertEquals("还未登录", toast());
        assertTrue(sdk.isLogin());
        // asConfigured is expected to sign out and leave a dialog showing.
        steps("asConfigured");
        assertFalse(sdk.isLogin());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void loginFailsCancelsOrIsRefused() throws Exception {
        // An empty account is expected to fail, and cancel to give its own toast.
        steps("action_mode_close_button", "ok=");
        assertEquals("登录失败", toast());
        steps("action_mode_close_button", "cancel");
        assertEquals("登录取消", toast());
        // alice is signed in before the server stops.
        steps("action_mode_close_button", "ok=alice");
        server.stop(0);
        // With no server, the bob login must end signed out, even though alice was signed in, with
        // the connection error as toast.
        steps("action_mode_close_button", "ok=bob");
        assertFalse(sdk.isLogin());
        assertTrue(toast(), toast().startsWith("Failed to connect"));
        // A server with a different secret rejects the app's sign, so the reply is an HTTP 403.
        server = Demo.serve("another secret");
        steps("action_mode_close_button", "ok=alice");
        assertFalse(sdk.isLogin());
        assertTrue(toast(), toast().startsWith("HTTP 403"));
    }

    @Test
    public void reportsCarryKindAndVipLevelWhichVipCheckReads() throws Exception {
        // The typed "3" is expected as the vipLevel of the reports after it. Signed out, the VIP
        // check still answers no.
        steps("always", "alertTitle", "default_activity_button=3", "add", "aligned", "animateToEnd", "autoComplete");
        assertEquals("当前账号 不是 VIP", toast());
        assertEquals(List.of("SELECT_SERVER_PAGE 1", "CREATE_ROLE_PAGE 1", "CREATE_ROLE 3", "ENTER_GAME 3", "UPGRADE_LEVEL 3"),
                logs("reportedData").stream().map(log -> log.replaceAll("reportedData: (\\w+) .*\"vipLevel\":(\\d+).*", "$1 $2")).toList());
        // With a login and a level-3 report, the VIP check answers yes.
        steps("action_mode_close_button", "ok=alice", "autoComplete");
        assertEquals("当前账号 是 VIP", toast());
        // Typing 0 and reporting again makes the answer no, so VIP needs both a login and a level
        // above 0.
        steps("default_activity_button=0", "always", "autoComplete");
        assertEquals("当前账号 不是 VIP", toast());
    }

    @Test
    public void dialogsPayAdAndFloatBall() throws Exception {
        // Signed out, the VIP window is expected to ask for a sign-in.
        steps("async");
        assertEquals("VIP客服 请先登录", Demo.dialog());
        steps("action_mode_bar");
        assertTrue(Demo.dialog().startsWith("隐私协议 "));
        steps("action_mode_bar_stub");
        assertEquals("平台提示 当前平台配置：平台正式环境", Demo.dialog());
        steps("areyousure");
        assertTrue(Demo.dialog().startsWith("激励视频广告 广告位 945123456，"));
        steps("actions");
        assertEquals("demo:未支付 test_月卡_2 1元", toast());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content holds the layout plus one ball after two taps, so a second show is ignored.
        // action_menu_divider removes the ball again.
        steps("action_menu_presenter", "action_menu_presenter");
        assertEquals(2, content.getChildCount());
        steps("action_menu_divider");
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void envSwitchKeepsSameOrSavesOtherThenCloses() throws Exception {
        // ok with no value keeps the current selection, so nothing changes.
        steps("action_context_bar", "ok");
        assertEquals("配置没有变化", toast());
        // Position 1 is the second SDK environment, saved as "test". The platform setting stays
        // "release".
        steps("action_container", "ok=1");
        assertTrue(toast().startsWith("修改配置为(SDK测试环境)"));
        assertEquals("test", FxGlobalUtil.instance().getDebugConfig().getConfig().getConfig());
        assertEquals("release", FxGlobalUtil.instance().getPlatformDebugConfig().getConfig().getConfig());
        // Closing is expected only after one second of looper time, not at once.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
