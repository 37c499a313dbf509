/*
 * Percent-encodes a string for use in a URL with UTF-8, e.g. "a b&c" becomes "a+b%26c".
 */
package com.example.base_library;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCode {

    public static String getURLEncoderString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
