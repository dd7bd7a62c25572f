package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK callback told when an ad failed to load or show.
 */
public interface OnAdError {
    void adError(String error);
}
