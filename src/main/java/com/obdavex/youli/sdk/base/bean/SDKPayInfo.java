/*
 * The payment as the game fills it; SDKAccount hands it to the container as SDKPayData.
 */
package com.obdavex.youli.sdk.base.bean;

public class SDKPayInfo extends SDKPayData {
}
