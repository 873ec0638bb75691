/*
 * What a platform container tells SDKAccount.
 */
package com.obdavex.youli.sdk.base.listener;

import android.app.Activity;

import com.obdavex.youli.sdk.base.bean.SDKUserData;

/**
 * SDKAccount's implementation forwards each call to the game's SDKListener, which has these ten
 * methods plus five more of its own.
 */
public interface SDKContainerListener {

	void initFinish(boolean flag);

	/**
	 * SDKAccount reads the platform name from the activity's meta-data and makes data.getCode the
	 * user's token.
	 */
	void loginSuccess(Activity activity, SDKUserData data);

	void loginFailure();

	void loginCancel();

	void logouFinish(boolean flag);

	void paySuccess();

	void payFailure();

	void payCancel();

	void exitGame();

	void antiAddiction();
}
