/*
 * Role and server details that the game hands to the SDK on entering, updating or uploading.
 */
package com.obdavex.youli.sdk.base.bean;

/**
 * A plain holder; SDKAccount reads serverId, roleId and uid for the FYData login and roleLevel for
 * role updates, and hands the whole object to the container.
 */
public class SDKGameInfo {

	private String ext;
	private String nickName;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	/**
	 * Sent to FYData together with serverId and roleId when SDKAccount.doEnterGame runs.
	 */
	private String uid;

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * Kept as text and passed unchanged to FYData.doUpdateRole, so no number format is checked
	 * anywhere on that path.
	 */
	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
