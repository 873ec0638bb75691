/*
 * The game's FYData identity, read from the manifest's meta-data when the application starts.
 */
package com.obdavex.youli.sdk.base.config;

import android.content.Context;

import com.obdavex.youli.sdk.base.helper.SDKMetaDataUtil;

public class SDKGameConfig {

	/**
	 * Each field is null until initConfig runs and stays null for a key the manifest lacks;
	 * SDKAccount.doInit reads them, so initConfig must run before it.
	 */
	public static String FYDATA_APP_ID;
	public static String FYDATA_APP_KEY;
	public static String FYDATA_CHANNEL_ID;
	public static String FYDATA_REGION_CODE;

	/**
	 * Each value goes through SDKMetaDataUtil, so a numeric meta-data entry arrives in its string
	 * form.
	 */
	public static void initConfig(Context context) {
		FYDATA_APP_ID = SDKMetaDataUtil.getStringMetaData(context, "FYDATA_APP_ID");
		FYDATA_APP_KEY = SDKMetaDataUtil.getStringMetaData(context, "FYDATA_APP_KEY");
		FYDATA_CHANNEL_ID = SDKMetaDataUtil.getStringMetaData(context, "FYDATA_CHANNEL_ID");
		FYDATA_REGION_CODE = SDKMetaDataUtil.getStringMetaData(context, "FYDATA_REGION_CODE");
	}
}
