/*
 * The signed-in user that the game receives with loginSuccess. Fields that the sign-in does not
 * fill stay null.
 */
package com.obdavex.youli.sdk.base.bean;

public class SDKUserInfo {

	private static final SDKUserInfo instance = new SDKUserInfo();
	private String ext;
	private String nickname;
	private String platform;
	private String token;
	private String uid;
	private String username;
	private String uuid;

	public static SDKUserInfo getInstance() {
		return instance;
	}

	public String getExt() {
		return ext;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getUuid() {
		return uuid;
	}
}
