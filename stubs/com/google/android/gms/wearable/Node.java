// Stand-in for Google Play services Wearable's Node (a device of the Wear OS network), which only
// the Play services app serves. Tests make their own nodes and put them in Wearable.nodes.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
