package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's AdRequest (the SDK is not served here): carries nothing, and no
 * device is a test device.
 */
public class AdRequest {

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
