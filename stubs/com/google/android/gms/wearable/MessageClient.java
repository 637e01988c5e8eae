// Stand-in for Google Play services Wearable's MessageClient: a message is kept in
// Wearable.sentMessages, and its request id is its place in that list.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessageClient {
    MessageClient() {
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        synchronized (Wearable.sentMessages) {
            Wearable.sentMessages.add(new Wearable.SentMessage(nodeId, path, data));
            return Tasks.forResult(Wearable.sentMessages.size() - 1);
        }
    }
}
