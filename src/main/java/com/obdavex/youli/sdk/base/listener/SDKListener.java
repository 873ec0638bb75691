/*
 * What the SDK tells the game. MainActivity forwards each call to Unity under the same name.
 */
package com.obdavex.youli.sdk.base.listener;

import com.obdavex.youli.sdk.base.bean.SDKUserInfo;

public interface SDKListener {

	void initFinish(boolean flag);

	void loginSuccess(SDKUserInfo info);

	void loginFailure();

	void loginCancel();

	void logouFinish(boolean flag);

	void paySuccess();

	void payFailure();

	void payCancel();

	void exitGame();

	void antiAddiction();

	void usercenterShowed();

	void usercenterHided();

	void pausePageShowed();

	void pausePageHided();

	void showMessege(int code, String desc);
}
