// Plain stand-in for the ad service, which no registry here serves: only the members that
// ImageEditorActivity1 calls. A request carries nothing, as there is no ad network to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
