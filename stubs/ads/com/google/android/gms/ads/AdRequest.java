// Stand-in for the Google Mobile Ads request (see AdView): only the builder DisplayActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
