// Stand-in for Google Play services Wearable's CapabilityClient: every node of Wearable.nodes has
// every capability. Listeners are kept until removed, for this application only, and are told of
// the nodes on the main looper when Wearable.addNode brings a watch into range.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CapabilityClient {
    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    private static final List<OnCapabilityChangedListener> listeners = new CopyOnWriteArrayList<>();
    /** The application the kept listeners belong to; a new one (a later test) drops them. */
    private static Context listenersApp = null;
    private final Context app;

    CapabilityClient(Context context) {
        app = context.getApplicationContext();
    }

    private static CapabilityInfo capableNodes() {
        final Set<Node> capableNodes = new LinkedHashSet<>(Wearable.nodes);
        return new CapabilityInfo() {
            @Override
            public Set<Node> getNodes() {
                return capableNodes;
            }
        };
    }

    public Task<CapabilityInfo> getCapability(String capability, int nodeFilter) {
        return Tasks.forResult(capableNodes());
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, String capability) {
        if (listenersApp != app) {
            listeners.clear();
            listenersApp = app;
        }
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String capability) {
        return Tasks.forResult(listeners.remove(listener));
    }

    /** Tells each kept listener of the capable nodes, as Play services does when they change. */
    static void nodesChanged() {
        final CapabilityInfo info = capableNodes();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCapabilityChangedListener listener : listeners) {
                listener.onCapabilityChanged(info);
            }
        });
    }
}
