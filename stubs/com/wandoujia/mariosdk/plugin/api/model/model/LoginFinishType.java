// Stand-in for the Wandoujia game SDK (not rebuilt): how a login ended.
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	SUCCESS, CANCEL
}
