/*
 * Stand-in for the Yunva IM library's start-up call: it keeps the app id and logs it.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {

    private static String appId;

    public static void initApplicationOnCreate(Application application, String yunvaAppId) {
        appId = yunvaAppId;
        Log.d("YvLoginInit", "IM initialised for " + appId);
    }
}
