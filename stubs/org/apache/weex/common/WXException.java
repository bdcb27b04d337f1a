// Stand-in for the Weex engine's WXException (the Weex engine is not served).
package org.apache.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
