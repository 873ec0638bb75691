/*
 * Reads the application's manifest meta-data.
 */
package com.obdavex.youli.sdk.base.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKMetaDataUtil {

	/**
	 * The value as a string, numbers included; null when it is absent.
	 */
	public static String getStringMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = (metaData == null) ? null : metaData.get(name);
			return (value == null) ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
