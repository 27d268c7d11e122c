// Stand-in for the Vungle Publisher SDK (not rebuilt): an ad is playable only while StandIn.adsAvailable contains "VunglePub"; a played ad is watched to the end.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

public class VunglePub {
	private static final String KEY = "VunglePub";
	private static VunglePub _instance;

	private final AdConfig _globalAdConfig = new AdConfig();
	private final List<EventListener> _listeners = new ArrayList<EventListener>();
	private boolean _playable = false;

	public static synchronized VunglePub getInstance() {
		if (_instance == null) {
			_instance = new VunglePub();
		}
		return _instance;
	}

	/** Starts fetching an ad: later, listeners hear whether one is playable. */
	public void init(Context context, String appId) {
		StandIn.record("VunglePub.init " + appId);
		StandIn.later(new Runnable() {
			public void run() {
				_playable = StandIn.adsAvailable.contains(KEY);
				for (EventListener l : new ArrayList<EventListener>(_listeners)) {
					l.onAdPlayableChanged(_playable);
				}
			}
		});
	}

	public void setEventListeners(EventListener... listeners) {
		_listeners.clear();
		_listeners.addAll(Arrays.asList(listeners));
	}

	public void clearEventListeners() {
		_listeners.clear();
		StandIn.record("VunglePub.clearEventListeners");
	}

	public AdConfig getGlobalAdConfig() {
		return _globalAdConfig;
	}

	public boolean isAdPlayable() {
		return _playable;
	}

	public void playAd() {
		final boolean played = _playable;
		StandIn.later(new Runnable() {
			public void run() {
				List<EventListener> listeners = new ArrayList<EventListener>(_listeners);
				if (!played) {
					for (EventListener l : listeners) {
						l.onAdUnavailable("No cached ad available");
					}
					return;
				}
				for (EventListener l : listeners) {
					l.onAdStart();
				}
				for (EventListener l : listeners) {
					l.onAdEnd(true, false);
				}
				// the next ad is fetched; listeners hear only if playability changed
				boolean playable = StandIn.adsAvailable.contains(KEY);
				if (playable != _playable) {
					_playable = playable;
					for (EventListener l : listeners) {
						l.onAdPlayableChanged(playable);
					}
				}
			}
		});
	}

	public void onPause() {
		StandIn.record("VunglePub.onPause");
	}

	public void onResume() {
		StandIn.record("VunglePub.onResume");
	}
}
