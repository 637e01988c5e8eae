// Stand-in for Google Play services Wearable's CapabilityClient: every node of Wearable.nodes has
// every capability, and no capability ever changes, so listeners are not kept.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class CapabilityClient {
    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    CapabilityClient() {
    }

    public Task<CapabilityInfo> getCapability(String capability, int nodeFilter) {
        final Set<Node> capableNodes = new LinkedHashSet<>(Wearable.nodes);
        return Tasks.forResult(new CapabilityInfo() {
            @Override
            public Set<Node> getNodes() {
                return capableNodes;
            }
        });
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, String capability) {
        return Tasks.forResult(null);
    }
}
