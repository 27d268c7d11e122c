// Stand-in for the CMCM "Anqu" game SDK (com.cmcm.game.sdk, not rebuilt): the order a pay call is given.
package com.cmcm.game.sdk;

public class CMPayInfo {
	private String productName;
	private String productDescription;
	private float price;
	private int serverId;
	private String cpOrderId;
	private String roleName;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}
}
