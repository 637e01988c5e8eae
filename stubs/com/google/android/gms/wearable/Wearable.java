// Stand-in for Google Play services Wearable's entry point, whose clients only work through the
// Play services app and a paired watch. The stand-in's network is the list Wearable.nodes (empty
// until a test fills it, or Wearable.addNode brings a watch into range), and every message sent is
// kept in Wearable.sentMessages.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wearable {
    public static final Api API = new Api();

    /**
     * Stand-in only: the nodes of the network, connected and capable alike.
     */
    public static final List<Node> nodes = new CopyOnWriteArrayList<>();

    /**
     * Stand-in only: every message sent through a MessageClient, in order.
     */
    public static final List<SentMessage> sentMessages = new CopyOnWriteArrayList<>();

    /**
     * Stand-in only: one message as sendMessage received it.
     */
    public static final class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    private Wearable() {
    }

    /**
     * Stand-in only: a watch comes into range; the capability listeners are told, as Play services
     * tells them when a paired watch connects.
     */
    public static void addNode(Node node) {
        nodes.add(node);
        CapabilityClient.nodesChanged();
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient(context);
    }
}
