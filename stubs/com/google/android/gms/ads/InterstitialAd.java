// Plain stand-in for the ad service, which no registry here serves: only the members that
// ImageEditorActivity1 calls. There is no ad network, so no ad ever loads: isLoaded() is false
// and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
