// Stand-in for AppBrain's entry point: there are no remote settings here.
package com.appbrain;

public class AppBrain {
    public static RemoteSettings getSettings() {
        return new RemoteSettings();
    }
}
