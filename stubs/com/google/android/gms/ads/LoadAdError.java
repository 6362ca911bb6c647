// Stand-in for Google Mobile Ads' load error: the stand-in ads always load, so none is made.
package com.google.android.gms.ads;

public class LoadAdError {
}
