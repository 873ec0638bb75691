/*
 * What the game gives FYData.start: its identity on the analytics server and its version.
 */
package com.obdavex.android.api;

/**
 * A plain holder with no checks; SDKAccount.doInit fills it from SDKGameConfig and SDKInitInfo,
 * and any field may be null when the manifest or the game leaves it out.
 */
public class FYDataInitInfo {

    private String appId;
    private String appKey;
    private String channelId;
    /**
     * Chooses the upload host, see FYDataConfig.getRegionUrl.
     */
    private String regionCode;
    /**
     * Comes from SDKInitInfo.getGameVersion, the game's own value, and not from the package, so it
     * can differ from DeviceInfo.getAppVersion.
     */
    private String gameVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
