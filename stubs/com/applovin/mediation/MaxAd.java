// Stand-in for AppLovin MAX's MaxAd: the filled ad handed to listener callbacks.
package com.applovin.mediation;

/**
 * Declares no methods, unlike the SDK's MaxAd, which offers getAdUnitId and getNetworkName.
 */
public interface MaxAd {
}
