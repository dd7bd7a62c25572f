package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK callback told when an ad closed.
 */
public interface OnAdClosed {
    void onAdClosed();
}
