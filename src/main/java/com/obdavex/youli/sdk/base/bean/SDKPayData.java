/*
 * The payment as the container reads it. SDKPayInfo, the game's side, fills it.
 */
package com.obdavex.youli.sdk.base.bean;

/**
 * Every field is a String, the amount included, and nothing here checks or converts a value; the
 * container receives exactly what the game set.
 */
public class SDKPayData {

	/**
	 * Kept as text with no parsing or range check, so its format is whatever the game writes.
	 */
	private String amount;
	private String coinType;
	private String ext;
	private String notifyUri;
	/**
	 * SDKAccount.doPay copies this into SDKOrderInfo before handing the payment to the container,
	 * and that copy is what GetSDKOrderId returns.
	 */
	private String orderId;
	private String productId;
	private String productName;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private String userId;
	private String username;
	private String vipLevel;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * The payment is described by its product name.
	 */
	public String getPayDesc() {
		// There is no separate description field, so setting productName changes this value as
		// well.
		return productName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
