// Stand-in for AppBrain's remote settings: none are fetched here, so every key answers its fallback.
package com.appbrain;

public class RemoteSettings {
    public String get(String key, String fallback) {
        return fallback;
    }
}
