// Stand-in for the AdColony SDK (not rebuilt): the zone of a request.
package com.adcolony.sdk;

public class AdColonyZone {
	private final String _zoneId;

	AdColonyZone(String zoneId) {
		_zoneId = zoneId;
	}

	public String getZoneID() {
		return _zoneId;
	}
}
