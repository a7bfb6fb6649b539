// Stand-in for the Mobile Ads SDK's InitializationStatus (not served by any registry here).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
