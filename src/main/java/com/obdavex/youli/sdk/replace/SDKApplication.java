/*
 * Initializes both config classes when the process starts, before any activity runs, and gives the
 * whole process one shared key-value cache. The cache map is created only on the first putValue.
 */
package com.obdavex.youli.sdk.replace;

import android.app.Application;
import android.util.Log;

import com.obdavex.youli.sdk.base.config.SDKGameConfig;
import com.obdavex.youli.sdk.base.config.SDKInnerConfig;

import java.util.HashMap;

public class SDKApplication extends Application {

	private HashMap<String, Object> globalCache;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("FYSDK", "---SDKApplication onCreate---");
		// Inner config is loaded first, so the log line below reads its value after
		// initialization.
		SDKInnerConfig.initConfig(getApplicationContext());
		SDKGameConfig.initConfig(getApplicationContext());
		Log.d("FYSDK", SDKInnerConfig.FYSDK_GAME_ACTIVITY);
	}

	public void putValue(String key, Object value) {
		if (globalCache == null)
			globalCache = new HashMap<String, Object>();
		globalCache.put(key, value);
	}

	/**
	 * Returns null both for a missing key and before anything was stored.
	 */
	public Object getValue(String key) {
		return (globalCache == null) ? null : (globalCache.get(key));
	}

	public void clearAllValue() {
		if (globalCache != null)
			globalCache.clear();
	}

	public void removeValue(String key) {
		if (globalCache != null)
			globalCache.remove(key);
	}
}
