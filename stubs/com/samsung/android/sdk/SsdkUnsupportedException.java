// Stand-in for the Samsung SDK's SsdkUnsupportedException (com.samsung.android.sdk); the stand-in SDK never throws it.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
