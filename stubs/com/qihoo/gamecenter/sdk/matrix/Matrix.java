/*
 * Stand-in for the 360 game center library (its sign-in and billing are not rebuilt). Each request
 * is answered at once through its callback, from its function_code: a sign-in (257, 258, 260)
 * succeeds with a fresh access token, a payment (1025) stays unpaid, the exit screen (2050)
 * answers "exit" (which 2) and the anti-addiction check (2052) answers adult (status 0).
 * requests and callbacks keep the latest request of each function code, so a test can hand its
 * callback other answers.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {

    /**
     * The activity given to init, until destroy.
     */
    public static Activity host;
    public static final Map<Integer, Intent> requests = new HashMap<Integer, Intent>();
    public static final Map<Integer, IDispatcherCallback> callbacks = new HashMap<Integer, IDispatcherCallback>();

    public static void init(Activity activity) {
        host = activity;
        Log.d("Matrix", "init");
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void destroy(Activity activity) {
        host = null;
        Log.d("Matrix", "destroy");
    }

    private static void answer(Intent intent, IDispatcherCallback callback) {
        int functionCode = intent.getIntExtra("function_code", 0);
        requests.put(functionCode, intent);
        callbacks.put(functionCode, callback);
        String answer;
        switch (functionCode) {
        case 257:
        case 258:
        case 260:
            answer = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
            break;
        case 1025:
            answer = "{\"error_code\":-1,\"error_msg\":\"not paid\"}";
            break;
        case 2050:
            answer = "{\"which\":2}";
            break;
        case 2052:
            answer = "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}";
            break;
        default:
            answer = "{}";
        }
        Log.d("Matrix", functionCode + " answered " + answer);
        callback.onFinished(answer);
    }
}
