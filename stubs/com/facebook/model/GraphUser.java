// Stand-in for the Facebook SDK (not rebuilt): a user as the graph API returns it.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
