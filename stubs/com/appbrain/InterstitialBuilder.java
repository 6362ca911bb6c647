// Stand-in for AppBrain's interstitial (no ad network here): preloading does nothing and its show shows nothing real.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean show(Context context) {
        Log.i("AppBrain", "interstitial shown");
        return true;
    }
}
