package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK callback told when an ad clicked.
 */
public interface OnAdClicked {
    void adClicked();
}
