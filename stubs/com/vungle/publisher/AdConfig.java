// Stand-in for the Vungle Publisher SDK (not rebuilt): ad settings, recorded as given.
package com.vungle.publisher;

import standin.StandIn;

public class AdConfig {
	public void setOrientation(Orientation orientation) {
		StandIn.record("AdConfig.setOrientation " + orientation);
	}

	public void setBackButtonImmediatelyEnabled(boolean enabled) {
		StandIn.record("AdConfig.setBackButtonImmediatelyEnabled " + enabled);
	}
}
