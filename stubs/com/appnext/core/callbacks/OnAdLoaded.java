package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK callback told when an ad loaded.
 */
public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
