package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the ads SDK's RequestConfiguration. No ad is served, so the test device ids are
 * not kept.
 */
public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
