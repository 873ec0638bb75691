/*
 * Provides the process-wide analytics entry point. The game calls start to set identity, then
 * reports logins, users, roles and crashes straight to a ConnectionQueue. Recorded events instead
 * collect in an EventQueue backed by DataStorage. They are handed to the connection queue either
 * once ten are queued or on a background timer. A single-thread scheduler runs onTimer every 60
 * seconds; once start has run and while the session flag is set, it flushes pending events and
 * calls resume on every fifteenth active tick. doStart and doStop toggle that flag.
 */
package com.obdavex.android.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FYData {

    /**
     * 事件队列大小阀值
     */
    private static final int EVENT_QUEUE_SIZE_THRESHOLD = 10;

    /***************************************** 定时任务参数 *********************************************/

    private static final long TIMER_DELAY_IN_SECONDS = 60;
    /**
     * 定时检测游戏时长
     */
    private static int TIMER_ONLINE_MINUTE = 0;
    /**
     * Read and written only through the synchronized setLoggingEnabled and isLoggingEnabled pair.
     */
    private boolean enableLogging;
    /**
     * 事件队列
     */
    private EventQueue eventQueue;
    /**
     * 通讯队列
     */
    private ConnectionQueue connectionQueue;
    /**
     * Owns the single worker thread on which every onTimer tick runs.
     */
    private ScheduledExecutorService timerService;
    /**
     * Starts true in the constructor, so ticks act from the first one after start. doStop clears
     * it, which pauses both event flushing and the online-minute count.
     */
    private boolean hasActiveSession;
    public static String TAG = "FYData";

    /**
     * Scheduling begins here, before start has run. The first tick comes 60 seconds after
     * construction, and each later tick comes 60 seconds after the previous one finishes.
     */
    FYData() {
        hasActiveSession = true;
        connectionQueue = new ConnectionQueue();
        timerService = Executors.newSingleThreadScheduledExecutor();
        timerService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                onTimer();
            }
        }, TIMER_DELAY_IN_SECONDS, TIMER_DELAY_IN_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Holder idiom: the instance, and with it the timer, is built on the first call, and class
     * initialization guarantees one instance even when first calls race.
     */
    public static FYData getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 该方法必须在所有其他数据方法前调用
     *
     * @param context     App 上下文
     * @param dataInitInfo 数据初始化信息类
     */
    public void start(final Context context, FYDataInitInfo dataInitInfo) {
        if (context == null) {
            throw new IllegalArgumentException("valid context is required");
        }
        // The appId, appKey and channelId checks reject only null, so an empty string passes; the
        // device ID check below also rejects "".
        if (dataInitInfo.getAppId() == null) {
            throw new IllegalArgumentException("valid appId is required");
        }
        if (dataInitInfo.getAppKey() == null) {
            throw new IllegalArgumentException("valid appKey is required");
        }
        if (dataInitInfo.getChannelId() == null) {
            throw new IllegalArgumentException("valid channelId is required");
        }
        // 生成或获取设备唯一ID
        String deviceId = DeviceInfo.getDeviceUUID(context);
        if (deviceId == null || "".equals(deviceId)) {
            throw new IllegalArgumentException("valid deviceId is required");
        }
        // 初始化服务器配置信息
        FYDataServerConfig config = FYDataServerConfig.getInstance();
        // Server config is a separate singleton that is updated and refreshed by configFromServer
        // on every start call, not only the first.
        config.setContext(context);
        config.setAppId(dataInitInfo.getAppId());
        config.setChannelId(dataInitInfo.getChannelId());
        // 初始化服务器配置类信息
        config.configFromServer();
        // 初始化事件队列
        if (eventQueue == null) {
            // The eventQueue null check makes this block run once. Later start calls keep the
            // first storage, host, IDs and game version and only refresh the context below.
            DataStorage storage = new DataStorage(context);
            eventQueue = new EventQueue(storage);
            // 初始化通讯队列
            connectionQueue.setDeviceId(deviceId);
            // The region code is turned into the upload host by FYDataConfig.getRegionUrl.
            connectionQueue.setAppHost(FYDataConfig.getRegionUrl(dataInitInfo.getRegionCode()));
            connectionQueue.setAppId(dataInitInfo.getAppId());
            connectionQueue.setAppKey(dataInitInfo.getAppKey());
            connectionQueue.setChannelId(dataInitInfo.getChannelId());
            connectionQueue.setStorage(storage);
            // 未设置游戏版本时使用应用版本
            if (dataInitInfo.getGameVersion() == null || "".equals(dataInitInfo.getGameVersion())) {
                // Falls back to the app version and writes it back into the caller's dataInitInfo,
                // so that object is changed.
                dataInitInfo.setGameVersion(DeviceInfo.getAppVersion(context));
            }
            connectionQueue.setGameVersion(dataInitInfo.getGameVersion());
        }
        // Runs on every start, after the one-time setup, so activity sees the most recent context.
        connectionQueue.setContext(context);
        connectionQueue.activity();
        // 注册崩溃处理类
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
    }

    /**
     * 登录
     */
    public void doLogin(String sid, String pid, String uid) {
        connectionQueue.login(sid, pid, uid);
    }

    /**
     * 注销
     */
    public void doLogout() {
        connectionQueue.logout();
    }


    public void doCreatUser(String uid, String username) {
        connectionQueue.createUser(uid, username);
    }

    /**
     * 创建角色
     */
    public void doCreateRole(String sid, String pid, String uid) {
        connectionQueue.createRole(sid, pid, uid);
    }

    public void doUpdateRole(String gameRoleLevel) {
        connectionQueue.updateRole(gameRoleLevel);
    }

    /**
     * 事件录入
     *
     * @param eventModel   事件标识
     * @param eventDetails 事件详细信息
     */
    public void doRecordEvent(String eventModel, Map<String, String> eventDetails) {
        // eventQueue is created only inside start, so recording before start has no queue to use.
        eventQueue.recordEvent(eventModel, eventDetails);
        sendEventsIfNeeded();
    }

    /**
     * 崩溃报告录入
     *
     * @param name   错误名
     * @param reason 错误原因
     * @param stack  错误堆栈
     */
    public void doReportCrash(String name, String reason, String stack) {
        // When the server-side crash switch is off, the report is dropped with no error.
        if (FYDataServerConfig.getInstance().getCrashReportSwitch()) {
            connectionQueue.reportCrash(name, reason, stack);
        }
    }

    public void doStart() {
        hasActiveSession = true;
    }

    public void doStop() {
        hasActiveSession = false;
    }

    /**
     * 判断事件队列大小阀值
     */
    public void sendEventsIfNeeded() {
        // Example: the tenth queued event brings size to 10 and sends the batch at once instead of
        // waiting up to 60 seconds for the timer.
        if (eventQueue.size() >= EVENT_QUEUE_SIZE_THRESHOLD) {
            connectionQueue.recordEvents(eventQueue.events());
        }
    }

    /**
     * 获取设备ID
     *
     * @param context App 上下文
     * @return 设备ID
     */
    public String getDeviceId(Context context) {
        return DeviceInfo.getDeviceUUID(context);
    }

    /**
     * 定时器
     */
    protected synchronized void onTimer() {
        // Ticks that arrive while the session is inactive, or before start has built the queues,
        // neither flush events nor advance the minute counter.
        if (hasActiveSession && eventQueue != null) {
            // 延时检测事件队列情况
            if (eventQueue.size() > 0) {
                // Even a single pending event is sent on an active tick.
                connectionQueue.recordEvents(eventQueue.events());
            }
            // 定时上传游戏在线时长
            TIMER_ONLINE_MINUTE++;
            // The counter is static and advances only on active ticks. With 60-second ticks,
            // resume fires after 15 active ticks, about 15 minutes, and the count restarts at 0;
            // inactive spells pause it rather than reset it.
            if (TIMER_ONLINE_MINUTE == 15) {
                connectionQueue.resume();
                TIMER_ONLINE_MINUTE = 0;
            }
        }
    }

    /**
     * Changes only the connection queue; the server config keeps the channel given to start.
     */
    public void setChannelId(String channelId) {
        connectionQueue.setChannelId(channelId);
    }

    public void setGameVersion(String gameVersion) {
        connectionQueue.setGameVersion(gameVersion);
    }

    public synchronized void setLoggingEnabled(boolean enabled) {
        enableLogging = enabled;
    }

    public synchronized boolean isLoggingEnabled() {
        return enableLogging;
    }

    private static class SingletonHolder {
        static final FYData instance = new FYData();
    }

}
