// Stand-in for the AppLovin SDK (not rebuilt): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
