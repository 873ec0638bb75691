/*
 * Application subclass that runs the SDK base setup, then initialises the IM login library with an
 * app ID.
 */
package com.obdavex.ylj;

import com.obdavex.youli.sdk.replace.SDKApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class MyApplication extends SDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化 IM SDK
        YvLoginInit.initApplicationOnCreate(this, "YOUR_YUNVA_APP_ID");
    }
}
