/*
 * Holds the order id of the last payment, which the game reads back by GetSDKOrderId.
 */
package com.obdavex.youli.sdk.base.bean;

public class SDKOrderInfo {

	private static final SDKOrderInfo instance = new SDKOrderInfo();
	private String orderId;

	public static SDKOrderInfo getInstance() {
		return instance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
