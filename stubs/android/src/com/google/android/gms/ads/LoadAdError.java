package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's LoadAdError, the error a failed ad load reports.
 */
public class LoadAdError extends AdError {
    /** The only answer this stand-in gives: there is no ad to show. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill: ads are not served here");

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
