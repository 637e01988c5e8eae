// Stand-in for the Samsung Accessory SDK's SASocket: sends are kept in a list instead of reaching a watch.
package com.samsung.android.sdk.accessory;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class SASocket {
    /**
     * Stand-in only: every (channel id, bytes) passed to send, in order.
     */
    public final List<Pair<Integer, byte[]>> sent = new ArrayList<>();
    private boolean connected = true;

    protected SASocket(String name) {
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (!connected) {
            throw new IOException("socket closed");
        }
        sent.add(Pair.create(channelId, data));
    }

    public void close() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Stand-in only: delivers a message from the watch, as the SDK does, through onReceive.
     */
    public void receiveFromWatch(int channelId, byte[] data) {
        onReceive(channelId, data);
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
