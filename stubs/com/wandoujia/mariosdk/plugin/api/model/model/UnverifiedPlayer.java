// Stand-in for the Wandoujia game SDK (not rebuilt): the signed-in player.
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {
	private final String id;

	public UnverifiedPlayer(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
