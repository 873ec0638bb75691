/*
 * The SDK singleton that the game calls. Each call is handed to the platform's SDKContainer; the
 * container's answers come back through an SDKContainerListener and reach the game's SDKListener.
 * doInit starts FYData from SDKGameConfig first, and the login, role and session calls are also
 * reported to FYData.
 */
package com.obdavex.youli.sdk;

import android.app.Activity;
import android.content.Intent;

import com.obdavex.android.api.FYData;
import com.obdavex.android.api.FYDataInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKGameInfo;
import com.obdavex.youli.sdk.base.bean.SDKInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKOrderInfo;
import com.obdavex.youli.sdk.base.bean.SDKPayInfo;
import com.obdavex.youli.sdk.base.bean.SDKUserData;
import com.obdavex.youli.sdk.base.bean.SDKUserInfo;
import com.obdavex.youli.sdk.base.config.SDKGameConfig;
import com.obdavex.youli.sdk.base.helper.SDKMetaDataUtil;
import com.obdavex.youli.sdk.base.listener.SDKContainerListener;
import com.obdavex.youli.sdk.base.listener.SDKListener;
import com.obdavex.youli.sdk.replace.SDKContainer;

public class SDKAccount {

	private static final SDKAccount instance = new SDKAccount();
	/**
	 * Taken once, when SDKAccount itself is created, and used for every call below.
	 */
	private final SDKContainer container = SDKContainer.getInstance();

	private SDKAccount() {
	}

	public static SDKAccount getInstance() {
		return instance;
	}

	/**
	 * FYData is started before the container's doInit, so it is already running whatever the
	 * container then reports; the FYData values come from SDKGameConfig's static fields, which
	 * stay null unless SDKGameConfig.initConfig ran first.
	 */
	public void doInit(final Activity activity, SDKInitInfo initInfo, final SDKListener listener) {
		FYDataInitInfo dataInitInfo = new FYDataInitInfo();
		dataInitInfo.setAppId(SDKGameConfig.FYDATA_APP_ID);
		dataInitInfo.setAppKey(SDKGameConfig.FYDATA_APP_KEY);
		dataInitInfo.setChannelId(SDKGameConfig.FYDATA_CHANNEL_ID);
		dataInitInfo.setRegionCode(SDKGameConfig.FYDATA_REGION_CODE);
		dataInitInfo.setGameVersion(initInfo.getGameVersion());
		// The application context is passed, so what FYData keeps is not tied to this activity.
		FYData.getInstance().start(activity.getApplicationContext(), dataInitInfo);
		// Every callback goes straight to the game's listener; only loginSuccess changes the data
		// on its way.
		container.doInit(activity, initInfo, new SDKContainerListener() {

			@Override
			public void initFinish(boolean flag) {
				listener.initFinish(flag);
			}

			@Override
			public void loginSuccess(Activity act, SDKUserData data) {
				// The shared SDKUserInfo is reused on every login: token and platform are
				// overwritten each time, and its other fields have no setters, so the game always
				// gets them as null.
				SDKUserInfo info = SDKUserInfo.getInstance();
				info.setToken(data.getCode());
				// Read from the manifest meta-data FYSDK_PLATFORM_NAME through the callback's
				// activity; null when the entry is absent.
				info.setPlatform(SDKMetaDataUtil.getStringMetaData(act, "FYSDK_PLATFORM_NAME"));
				listener.loginSuccess(info);
			}

			@Override
			public void loginFailure() {
				listener.loginFailure();
			}

			@Override
			public void loginCancel() {
				listener.loginCancel();
			}

			@Override
			public void logouFinish(boolean flag) {
				listener.logouFinish(flag);
			}

			@Override
			public void paySuccess() {
				listener.paySuccess();
			}

			@Override
			public void payFailure() {
				listener.payFailure();
			}

			@Override
			public void payCancel() {
				listener.payCancel();
			}

			@Override
			public void exitGame() {
				listener.exitGame();
			}

			@Override
			public void antiAddiction() {
				listener.antiAddiction();
			}
		});
	}

	public void doLogin(Activity activity) {
		container.doLogin(activity);
	}

	public void doLogout(Activity activity) {
		container.doLogout(activity);
		// Reported to FYData right after the container call, not on logouFinish, so it is counted
		// even if the container later reports a failed logout.
		FYData.getInstance().doLogout();
	}

	public void doSwitchAccount(Activity activity) {
		container.doSwitchAccount(activity);
	}

	/**
	 * Keeps the order id for GetSDKOrderId before the billing screen opens.
	 */
	public void doPay(Activity activity, SDKPayInfo payInfo) {
		// A later payment replaces it, so the shared SDKOrderInfo holds the last order started,
		// whether or not it was paid.
		SDKOrderInfo.getInstance().setOrderId(payInfo.getOrderId());
		container.doPay(activity, payInfo);
	}

	/**
	 * The exit screen is the SDK's, so the game always leaves the decision to it.
	 */
	public boolean doExitGame(Activity activity) {
		container.doExitGame(activity);
		return true;
	}

	public void doEnterGame(Activity activity, SDKGameInfo gameInfo) {
		container.doEnterGame(activity, gameInfo);
		// Entering with a role is reported to FYData as a login, with server id, role id and uid
		// in that order.
		FYData.getInstance().doLogin(gameInfo.getServerId(), gameInfo.getRoleId(), gameInfo.getUid());
	}

	public void doUpdateRole(Activity activity, SDKGameInfo gameInfo) {
		container.doUpdateRole(activity, gameInfo);
		// Only the role level is reported; the other role details go to the container alone.
		FYData.getInstance().doUpdateRole(gameInfo.getRoleLevel());
	}

	public void doUploadGameInfo(Activity activity, SDKGameInfo gameInfo) {
		container.doUploadGameInfo(activity, gameInfo);
	}

	public void doSetting(Activity activity, boolean isVisiable) {
		container.doSetting(activity, isVisiable);
	}

	public void doUserCenter(Activity activity) {
		container.doUserCenter(activity);
	}

	public void doAntiAddiction(Activity activity) {
		container.doAntiAddiction(activity);
	}

	public String getFYDataChannelId() {
		// Read from the static field, so it is null until SDKGameConfig.initConfig has run.
		return SDKGameConfig.FYDATA_CHANNEL_ID;
	}

	public String getFYDataDeviceId(Activity activity) {
		// The activity is passed on as the context for the lookup.
		return FYData.getInstance().getDeviceId(activity);
	}

	public void doOnCreate(Activity activity) {
		container.doOnCreate(activity);
	}

	public void doOnStart(Activity activity) {
		container.doOnStart(activity);
	}

	public void doOnResumed(Activity activity) {
		container.doOnResumed(activity);
		// FYData's doStart is paired with onResume and its doStop with onPaused, each after the
		// container's own handling.
		FYData.getInstance().doStart();
	}

	public void doOnPaused(Activity activity) {
		container.doOnPaused(activity);
		FYData.getInstance().doStop();
	}

	public void doOnStop(Activity activity) {
		container.doOnStop(activity);
	}

	public void doOnRestart(Activity activity) {
		container.doOnRestart(activity);
	}

	public void doOnNewIntent(Activity activity, Intent intent) {
		container.doOnNewIntent(activity, intent);
	}

	public void doOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		container.doOnActivityResult(activity, requestCode, resultCode, data);
	}

	public void doOnDestroy(Activity activity) {
		container.doOnDestroy(activity);
	}
}
