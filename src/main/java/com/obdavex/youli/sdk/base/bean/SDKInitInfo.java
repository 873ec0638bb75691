/*
 * What the game gives the SDK at init.
 */
package com.obdavex.youli.sdk.base.bean;

public class SDKInitInfo {

	private String gameVersion;

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
}
