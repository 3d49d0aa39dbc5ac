// Stand-in for AdMob's InitializationStatus: handed to the init listener; the project reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike AdMob's, which gives getAdapterStatusMap.
 */
public interface InitializationStatus {
}
