/*
 * FYData's jobs through its own API, against the analytics stand-in on this machine.
 */
package com.obdavex.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fydataserver.FYDataServer;

/**
 * Every test uses the one FYData from getInstance. Tests that stop it, change its channel or
 * version, or turn the crash switch on therefore undo that as their last steps.
 */
@RunWith(RobolectricTestRunner.class)
public class FYDataTest {

    private final FYData data = FYData.getInstance();
    private Context context;

    @Before
    public void setUp() throws Exception {
        AnalyticsServer.start();
        // received is static, so it is emptied before start sends this test's first report.
        FYDataServer.received.clear();
        context = RuntimeEnvironment.getApplication();
        // Each test begins with a new start for app 1001, and startReportsTheActivity checks only
        // the activity report this call sends.
        data.start(context, info("1001"));
    }

    private static FYDataInitInfo info(String appId) {
        FYDataInitInfo info = new FYDataInitInfo();
        info.setAppId(appId);
        info.setAppKey("example-app-key");
        info.setChannelId("360");
        info.setRegionCode("cn");
        info.setGameVersion("1.0.3");
        return info;
    }

    /**
     * Waits for a marker report; the worker sends in order, so all earlier reports are in by then.
     */
    private void sendMarker(String level) throws Exception {
        data.doUpdateRole(level);
        // For level "nine" this waits for the pair "level":"nine".
        assertNotNull(AnalyticsServer.await("\"level\":\"" + level + "\""));
    }

    private void awaitCrashSwitch(boolean on) throws Exception {
        FYDataServer.crashReport = on;
        data.start(context, info("1001"));
        // At most 100 polls 100 ms apart, about 10 seconds; the assert then reports a switch that
        // never changed.
        for (int i = 0; i < 100 && FYDataServerConfig.getInstance().getCrashReportSwitch() != on; i++) {
            Thread.sleep(100);
        }
        assertEquals(on, FYDataServerConfig.getInstance().getCrashReportSwitch());
    }

    @Test
    public void startReportsTheActivity() throws Exception {
        assertNotNull(AnalyticsServer.await("\"action\":\"activity\"", "\"appId\":\"1001\"", "\"deviceId\":"));
    }

    @Test
    public void startRefusesMissingIdentity() {
        assertThrows(IllegalArgumentException.class, () -> data.start(null, info("1001")));
        assertThrows(IllegalArgumentException.class, () -> data.start(context, info(null)));
        assertEquals(data.getDeviceId(context), data.getDeviceId(context));
    }

    @Test
    public void reportsCarryTheirValues() throws Exception {
        data.doLogin("s1", "p1", "u1");
        data.doCreatUser("u1", "hero");
        data.doCreateRole("s1", "p2", "u1");
        data.setChannelId("77");
        data.setGameVersion("2.0");
        data.doLogout();
        assertNotNull(AnalyticsServer.await("\"action\":\"login\"", "\"sid\":\"s1\"", "\"pid\":\"p1\""));
        assertNotNull(AnalyticsServer.await("\"action\":\"createUser\"", "\"username\":\"hero\""));
        assertNotNull(AnalyticsServer.await("\"action\":\"createRole\"", "\"pid\":\"p2\""));
        assertNotNull(AnalyticsServer.await("\"action\":\"logout\"", "\"channelId\":\"77\"", "\"gameVersion\":\"2.0\""));
        // The shared instance keeps these values, so they go back to the ones setUp's info gave.
        data.setChannelId("360");
        data.setGameVersion("1.0.3");
    }

    @Test
    public void theTenthEventSendsTheBatch() throws Exception {
        AnalyticsServer.tick();
        // Stopped, so no timer tick can send the events early.
        data.doStop();
        for (int i = 1; i <= 9; i++) {
            data.doRecordEvent("batch", Collections.singletonMap("n", String.valueOf(i)));
        }
        // Reports go out in order, so once the marker is in, any send of the nine events would be
        // in too, and the null check below does not race.
        sendMarker("nine");
        assertNull(AnalyticsServer.find("\"event\":\"batch\""));
        data.doRecordEvent("batch", Collections.singletonMap("n", "10"));
        // The tenth event sends the batch, with its first, ninth and tenth values.
        assertNotNull(AnalyticsServer.await("\"n\":\"1\"", "\"n\":\"9\"", "\"n\":\"10\""));
        // Restarted for later tests.
        data.doStart();
    }

    @Test
    public void timerSendsPendingEventsOnlyWhileStarted() throws Exception {
        // A new, never started FYData is ticked; the only check is that the tick does not throw.
        new FYData().onTimer(); // a tick before start has nothing to send
        data.doStop();
        data.doRecordEvent("ticked", Collections.singletonMap("k", "v"));
        // A tick while stopped leaves the event queued.
        AnalyticsServer.tick();
        sendMarker("stopped");
        assertNull(AnalyticsServer.find("\"event\":\"ticked\""));
        // After doStart the next tick sends the same pending event.
        data.doStart();
        AnalyticsServer.tick();
        assertNotNull(AnalyticsServer.await("\"event\":\"ticked\""));
    }

    @Test
    public void eventsSurviveARestartUntilTaken() {
        // The first queue is dropped at once, so the event survives only in DataStorage.
        new EventQueue(new DataStorage(context)).recordEvent("kept", Collections.singletonMap("k", "v"));
        EventQueue restarted = new EventQueue(new DataStorage(context));
        assertEquals(1, restarted.size());
        // Cutting the JSON array at ,"time drops the time field, which differs per run, and
        // everything after it.
        assertEquals("[{\"event\":\"kept\",\"details\":{\"k\":\"v\"}", restarted.events().split(",\"time")[0]);
        // Reading events took them out of the queue, so the size falls from 1 to 0.
        assertEquals(0, restarted.size());
    }

    @Test
    public void crashReportsFollowTheServerSwitch() throws Exception {
        // With the switch off, the crash is dropped; the marker after it proves nothing is still
        // on its way.
        awaitCrashSwitch(false);
        data.doReportCrash("OffError", "off", "stack");
        sendMarker("switch-off");
        assertNull(AnalyticsServer.find("OffError"));
        awaitCrashSwitch(true);
        data.doReportCrash("OnError", "on", "stack");
        assertNotNull(AnalyticsServer.await("\"action\":\"crash\"", "\"name\":\"OnError\""));
        // An uncaught exception goes through CrashHandler.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        // The exception's class name and message become the report's name and reason.
        assertNotNull(AnalyticsServer.await("\"name\":\"java.lang.IllegalStateException\"", "\"reason\":\"boom\""));
        // Leaves the switch off for later tests.
        awaitCrashSwitch(false);
    }

    @Test
    public void aReportIsKeptWhileTheServerIsDown() throws Exception {
        AnalyticsServer.stop();
        data.doUpdateRole("kept");
        // Gives the worker time to try the send while the server is down.
        Thread.sleep(500);
        AnalyticsServer.start();
        sendMarker("after");
        // The report made while the server was down still arrives, so it was kept.
        assertNotNull(AnalyticsServer.find("\"level\":\"kept\""));
    }
}
