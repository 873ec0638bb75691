/*
 * The SDK's own settings, read from the manifest's meta-data when the application starts.
 */
package com.obdavex.youli.sdk.base.config;

import android.content.Context;

import com.obdavex.youli.sdk.base.helper.SDKMetaDataUtil;

public class SDKInnerConfig {

	public static String FYSDK_GAME_ACTIVITY;
	/**
	 * "0" is landscape.
	 */
	public static String FYSDK_GAME_ORIENTATION;
	private static Context context;

	public static void initConfig(Context ctx) {
		context = ctx;
		FYSDK_GAME_ACTIVITY = SDKMetaDataUtil.getStringMetaData(ctx, "FYSDK_GAME_ACTIVITY");
		FYSDK_GAME_ORIENTATION = SDKMetaDataUtil.getStringMetaData(ctx, "FYSDK_GAME_ORIENTATION");
	}

	/**
	 * Any other meta-data value, such as GameName.
	 */
	public static String getExtra(String key) {
		return SDKMetaDataUtil.getStringMetaData(context, key);
	}
}
