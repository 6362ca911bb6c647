// Stand-in for Google Mobile Ads' initialisation status: the mediation adapters by name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
