// Stand-in for Google Mobile Ads' banner view (no ad network here): a loaded ad is a plain grey block.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        post(() -> setBackgroundColor(Color.LTGRAY));
    }
}
