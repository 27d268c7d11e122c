// Stand-in for the Vungle Publisher SDK (not rebuilt): ad orientation.
package com.vungle.publisher;

public enum Orientation {
	autoRotate
}
