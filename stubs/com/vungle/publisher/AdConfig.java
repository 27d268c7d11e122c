// Stand-in for the Vungle Publisher SDK (not rebuilt): ad settings, kept as given.
package com.vungle.publisher;

import standin.StandIn;

public class AdConfig {
	public Orientation orientation;
	public boolean backButtonImmediatelyEnabled;

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
		StandIn.record("AdConfig.setOrientation " + orientation);
	}

	public void setBackButtonImmediatelyEnabled(boolean enabled) {
		backButtonImmediatelyEnabled = enabled;
		StandIn.record("AdConfig.setBackButtonImmediatelyEnabled " + enabled);
	}
}
