/*
 * The jobs that Unity's scripts call on MainActivity, through the app as it joins them, and the
 * answers that SDKContainer's callbacks decide.
 */
package com.obdavex.ylj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.obdavex.android.api.AnalyticsServer;
import com.obdavex.youli.sdk.base.config.SDKInnerConfig;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fydataserver.FYDataServer;

/**
 * Matrix answers each request at once from its function code, and each UnitySendMessage lands in
 * UnityPlayer.sent. A test can therefore call a MainActivity method, idle the main looper and read
 * back what Unity received; answer() replays other results through the same callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The received and sent lists are static and outlive each test, so both are emptied before
        // the activity starts.
        AnalyticsServer.start();
        FYDataServer.received.clear();
        UnityPlayer.sent.clear();
        // setup() takes the activity through create, start and resume; controller later drives the
        // rest of its lifecycle.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // sent is not cleared after Init, so received() lists initFinish first until answer()
        // clears it.
        activity.Init("1.0.3");
        idle();
    }

    private void idle() {
        // Runs the tasks queued on the main looper, so posted work such as messages to Unity has
        // happened before a check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The messages Unity received since the last clear, each as object, method and argument.
     */
    private List<String[]> messages() {
        idle();
        List<String[]> messages = new ArrayList<String[]>();
        for (String message : UnityPlayer.sent) {
            // A limit of 3 keeps spaces inside the argument and keeps an empty one: "obj
            // logouFinish " gives [obj, logouFinish, ""], so message[2] always exists for messages
            // built by UnitySendMessage.
            messages.add(message.split(" ", 3));
        }
        return messages;
    }

    /**
     * The methods Unity received since the last clear, in order.
     */
    private List<String> received() {
        List<String> methods = new ArrayList<String>();
        for (String[] message : messages()) {
            methods.add(message[1]);
        }
        return methods;
    }

    /**
     * The argument of the last message with that method, null when there was none.
     */
    private String sent(String method) {
        String arg = null;
        for (String[] message : messages()) {
            // Later matches overwrite earlier ones, so only the last argument counts.
            if (message[1].equals(method)) {
                arg = message[2];
            }
        }
        return arg;
    }

    private void answer(int functionCode, String... answers) {
        // This idle lets the call's own messages arrive before sent is cleared, so received()
        // afterwards holds only what these answers cause. The callback is the one Matrix kept for
        // the latest request with that code; with no such request it is null and onFinished throws
        // NullPointerException.
        idle();
        UnityPlayer.sent.clear();
        IDispatcherCallback callback = Matrix.callbacks.get(functionCode);
        for (String answer : answers) {
            callback.onFinished(answer);
        }
    }

    private boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void pay(String amount) {
        // The first argument is the amount in whole units; the request for code 1025 carries it in
        // hundredths.
        activity.Pay(amount, "gold", "", "http://127.0.0.1:18765/notify", "order-7", "p6", "60 gold",
                "r1", "12", "Hero", "s1", "Server 1", "u1", "hero", "0");
    }

    @Test
    public void startOpensFullScreenOverUnityWithConfigsLoaded() {
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("com.obdavex.ylj.MainActivity", SDKInnerConfig.FYSDK_GAME_ACTIVITY);
        assertTrue(ShadowLog.getLogsForTag("YvLoginInit").size() > 0);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Both the full-screen and the hidden-navigation flags must be set on the decor view.
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertNotNull(activity.GetPushCID());
        assertNotNull(activity.GetLoadHelper());
    }

    @Test
    public void initStartsAnalyticsAndTellsUnity() throws Exception {
        assertEquals("{\"isSuccess\":true}", sent("initFinish"));
        assertNotNull(AnalyticsServer.await("\"action\":\"activity\"", "\"appId\":\"1001\""));
    }

    @Test
    public void loginRecordsBothStepsAndSendsTheUserInfo() throws Exception {
        activity.Login();
        // Matrix answers the sign-in with errno 0 and a new access token, so loginSuccess comes at
        // once with a non-empty token.
        JSONObject info = new JSONObject(sent("loginSuccess"));
        assertEquals("360", info.getString("platform"));
        assertFalse(info.getString("token").isEmpty());
        // The tick sends the recorded events, among them the two login steps.
        AnalyticsServer.tick();
        assertNotNull(AnalyticsServer.await("event_login", "\"step\":\"21\""));
        assertNotNull(AnalyticsServer.await("event_login", "\"step\":\"22\""));
    }

    @Test
    public void signInAnswersDecideTheCallback() {
        activity.Login();
        // No errno and no errmsg is a cancel; a missing token or another error is a failure.
        answer(257, "{}", "{\"errno\":0}", "{\"errno\":-1,\"errmsg\":\"network\"}", "{\"errno\":5}");
        assertEquals(Arrays.asList("loginCancel", "loginFailure", "loginFailure", "loginFailure"), received());
        activity.SwitchAccount();
        // Switching account signs in with code 258. Here errno 0 with data lacking access_token is
        // a failure, and {} is a cancel.
        answer(258, "{\"errno\":0,\"data\":{}}", "{}");
        assertEquals(Arrays.asList("loginFailure", "loginCancel"), received());
    }

    @Test
    public void switchAccountSignsInAgain() {
        activity.SwitchAccount();
        // Matrix succeeds for code 258 too, so the sign-in completes.
        assertNotNull(sent("loginSuccess"));
    }

    @Test
    public void logoutTellsUnityAndAnalytics() throws Exception {
        activity.Logout();
        // logouFinish is checked as MainActivity spells it, with an empty argument.
        assertEquals("", sent("logouFinish"));
        assertNull(sent("loginSuccess"));
        assertNotNull(AnalyticsServer.await("\"action\":\"logout\""));
    }

    @Test
    public void payKeepsTheOrderAndFailsWhileUnpaid() {
        pay("6");
        assertEquals("order-7", activity.GetSDKOrderId());
        // The extra is the amount times 100: 6 becomes "600", and 5.5 below becomes "550".
        assertEquals("600", Matrix.requests.get(1025).getStringExtra("amount"));
        // Matrix answers code 1025 with error_code -1, not paid, which gives payFailure.
        assertEquals(Arrays.asList("initFinish", "payFailure"), received());
        pay("5.5");
        assertEquals("550", Matrix.requests.get(1025).getStringExtra("amount"));
    }

    @Test
    public void payAnswersDecideTheCallback() {
        pay("6");
        answer(1025, "{\"error_code\":0,\"error_msg\":\"ok\"}", "{\"error_code\":1,\"error_msg\":\"\"}",
                "{\"error_code\":-2,\"error_msg\":\"\"}", "{\"error_code\":9,\"error_msg\":\"\"}",
                "{\"error_code\":0}", "");
        // Six answers give only three messages, success, cancel and failure in that order; the
        // other answers send nothing to Unity.
        assertEquals(Arrays.asList("paySuccess", "payCancel", "payFailure"), received());
    }

    @Test
    public void exitGameLeavesTheChoiceToTheExitScreen() {
        assertTrue(activity.ExitGame());
        // Matrix answers the exit screen at once with which 2, and that sends exitGame.
        assertEquals(Arrays.asList("initFinish", "exitGame"), received());
        answer(2050, "{\"which\":0}", "{\"which\":1}", "{\"which\":\"2\"}");
        // Of the three replayed choices, only one sends exitGame again.
        assertEquals(Arrays.asList("exitGame"), received());
    }

    @Test
    public void enterGameAndUpdateRoleReportToAnalytics() throws Exception {
        // Argument order matters: the analytics login report takes its pid from the third
        // argument, its sid from the sixth and its uid from the eighth.
        activity.EnterGame("", "Hero", "r9", "12", "Hero", "s9", "Server 9", "u9");
        assertNotNull(AnalyticsServer.await("\"action\":\"login\"", "\"sid\":\"s9\"", "\"pid\":\"r9\"",
                "\"uid\":\"u9\""));
        activity.UpdateRole();
        assertNotNull(AnalyticsServer.await("\"action\":\"updateRole\""));
    }

    @Test
    public void uploadSettingAndUserCenterReachTheContainer() {
        activity.UploadGameInfo("", "Hero", "r9", "12", "Hero", "s9", "Server 9", "u9");
        activity.Setting(true);
        activity.UserCenter();
        // These calls are checked only by the log lines SDKContainer writes.
        assertTrue(logged("FYSDK", "---SDKContainer doUploadGameInfo---"));
        assertTrue(logged("FYSDK", "---SDKContainer doSetting---"));
        assertTrue(logged("FYSDK", "---SDKContainer doUserCenter---"));
    }

    @Test
    public void antiAddictionSignsAdultsInAndStopsMinors() {
        activity.AntiAddiction();
        // Matrix answers the check as adult, status 0, and the player is then signed in.
        assertNotNull(sent("loginSuccess"));
        answer(2052, "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":1}]}}", "{\"error_code\":3}");
        // Of the two replayed answers, only one sends antiAddiction.
        assertEquals(Arrays.asList("antiAddiction"), received());
    }

    @Test
    public void analyticsIdsAreTheConfiguredChannelAndAStableDevice() {
        assertEquals("360", activity.GetFYDataChannelId());
        String deviceId = activity.GetFYDataDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, activity.GetFYDataDeviceId());
    }

    @Test
    public void pushCallsReachThePushClient() {
        assertTrue(activity.SetPushAccount("hero"));
        // An empty account is refused, so the call returns false.
        assertFalse(activity.SetPushAccount(""));
        activity.SetPushTag("vip,s1");
        // The comma-separated text reaches the push client as two tags, vip and s1.
        assertTrue(logged("PushClient", "tags [vip, s1]"));
        activity.SetPushTurn(false);
        assertFalse(activity.IsPushTurn());
        activity.SetPushTurn(true);
        assertTrue(activity.IsPushTurn());
    }

    @Test
    public void recordedEventsAreUploaded() throws Exception {
        activity.EventLogin("7");
        activity.EventRecord("guide", "step", "3");
        AnalyticsServer.tick();
        assertNotNull(AnalyticsServer.await("event_login", "\"step\":\"7\""));
        assertNotNull(AnalyticsServer.await("\"event\":\"guide\"", "\"step\":\"3\""));
    }

    @Test
    public void sendIntentStartsWhatResolvesAndToastsOtherwise() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, as with the second intent below.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.SendIntent(activity, intent);
        idle();
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
        activity.SendIntent(activity, new Intent("com.obdavex.NO_SUCH_ACTION"));
        idle();
        assertEquals("启动应该商店出错，请尝试手动下载！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.OnClicked(3));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheLoadHelper() {
        // Runs a full pause, stop, restart, start and resume cycle plus a new intent, so each step
        // reaches SDKContainer at least once.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        for (String step : new String[] {"OnPaused", "OnStop", "OnRestart", "OnStart", "OnResumed",
                "OnNewIntent", "OnActivityResult", "OnDestroy"}) {
            assertTrue(step, logged("FYSDK", "---SDKContainer do" + step + "---"));
        }
        for (String step : new String[] {"onPause", "onResume", "onDestroy"}) {
            assertTrue(step, logged("FYSDK", "---LoadHelper " + step + "---"));
        }
        // host is null again, as Matrix.destroy leaves it.
        assertNull(Matrix.host);
    }

    @Test
    public void applicationCacheKeepsValuesUntilRemoved() {
        MyApplication app = (MyApplication) activity.getApplication();
        assertNull(app.getValue("role"));
        // Removing a key that is absent is allowed.
        app.removeValue("role");
        app.putValue("role", "r1");
        app.putValue("server", 1);
        assertEquals("r1", app.getValue("role"));
        app.removeValue("role");
        assertNull(app.getValue("role"));
        // Removing one key leaves the others, and a value keeps its type, here Integer 1.
        assertEquals(1, app.getValue("server"));
        app.clearAllValue();
        assertNull(app.getValue("server"));
    }
}
