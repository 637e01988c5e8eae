// Stand-in for Google Play services Wearable's CapabilityInfo: the nodes that declare a capability.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    Set<Node> getNodes();
}
