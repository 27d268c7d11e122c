// Stand-in for the Wandoujia game SDK (not rebuilt): how a logout ended.
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LogoutFinishType {
	SUCCESS
}
