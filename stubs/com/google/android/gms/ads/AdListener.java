// Plain stand-in for the ad service, which no registry here serves: only the members that
// ImageEditorActivity1 calls. There is no ad network, so none of these is ever called back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
