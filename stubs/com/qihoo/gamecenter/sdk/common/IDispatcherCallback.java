/*
 * Stand-in for the 360 game center's result callback: it receives a request's answer as JSON text.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
