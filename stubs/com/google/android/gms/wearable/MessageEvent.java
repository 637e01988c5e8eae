// Stand-in for Google Play services Wearable's MessageEvent (a message from a paired watch), which
// only the Play services app delivers. Tests make their own and hand them to the listener service.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
