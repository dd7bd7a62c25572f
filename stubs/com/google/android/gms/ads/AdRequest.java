package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request. Builder.b(String) names a test device and a()
 * builds; the request carries nothing, since no ad is ever served here.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder b(String testDeviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
