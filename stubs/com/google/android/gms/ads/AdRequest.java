// Stand-in for AdMob's com.google.android.gms.ads.AdRequest: an (empty) ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code AdMob reports when it has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
