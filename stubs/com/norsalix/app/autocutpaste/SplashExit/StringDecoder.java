package com.norsalix.app.autocutpaste.SplashExit;

/**
 * Stand-in for the decoder of the app's hidden strings. They are not decoded here: decode hands its
 * argument back unchanged, so a fetch of such a "URL" fails cleanly.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
