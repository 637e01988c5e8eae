// Stand-in for androidx.wear's RemoteActivityHelper, which starts an activity on a watch through
// the Play services app. Each request is kept in RemoteActivityHelper.requests instead.
package androidx.wear.remote.interactions;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class RemoteActivityHelper {
    /**
     * Stand-in only: every request made, in order.
     */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();

    /**
     * Stand-in only: one startRemoteActivity call.
     */
    public static final class Request {
        public final Intent intent;
        public final String nodeId;

        Request(Intent intent, String nodeId) {
            this.intent = intent;
            this.nodeId = nodeId;
        }
    }

    public RemoteActivityHelper(Context context, Executor executor) {
    }

    /**
     * The real method returns a ListenableFuture, which no caller reads.
     */
    public void startRemoteActivity(Intent targetIntent, String targetNodeId) {
        requests.add(new Request(targetIntent, targetNodeId));
    }
}
