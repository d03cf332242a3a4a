// Stand-in for Google's mobile ads SDK: what MobileAds.initialize reports (nothing to tell here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
