/*
 * The container's sign-in result: code is the access token.
 */
package com.obdavex.youli.sdk.base.bean;

public class SDKUserData {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
