// Stand-in for the Samsung Accessory SDK's SAAgentV2. Its peer is one stand-in watch that is found
// and accepts, unless a caller sets peerSearchResult to have it absent or without the watch app;
// SDK answers are posted to the main looper, as the SDK answers later.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class SAAgentV2 {
    /**
     * One agent per class name, kept until releaseAgent.
     */
    private static final Map<String, SAAgentV2> agents = new HashMap<>();
    /**
     * Stand-in only: the stand-in watch's answer to a peer search, as the SDK gives it: 0 (found,
     * with the watch app), 1793 (no watch connected) or 1794 (the watch lacks the watch app).
     */
    public static int peerSearchResult = 0;
    private final Context context;
    private final Class<? extends SASocket> socketClass;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SASocket socket = null;

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.context = context;
        this.socketClass = socketClass;
    }

    /**
     * Builds the agent through its (Context) constructor, unless one of that class already exists
     * for this application, and hands it to the callback; a constructor that fails gives onError.
     */
    public static void requestAgent(final Context context, final String className, final RequestAgentCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context appContext = context.getApplicationContext();
            SAAgentV2 agent = agents.get(className);
            // An agent built for an earlier application (an earlier test) is not handed out.
            if (agent == null || agent.context != appContext) {
                try {
                    agent = (SAAgentV2) Class.forName(className).getConstructor(Context.class).newInstance(appContext);
                } catch (ReflectiveOperationException e) {
                    // The agent could not be built: the callback is told so.
                    callback.onError(1, String.valueOf(e.getCause()));
                    return;
                }
                agents.put(className, agent);
            }
            callback.onAgentAvailable(agent);
        });
    }

    public void releaseAgent() {
        agents.values().remove(this);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * The stand-in's channel ids are the channel indexes.
     */
    public int getServiceChannelId(int index) {
        return index;
    }

    /**
     * Stand-in only: the socket of this agent's last connection, or null before one.
     */
    public SASocket getSocket() {
        return socket;
    }

    public void findPeerAgents() {
        final int result = peerSearchResult;
        handler.post(() -> onFindPeerAgentsResponse(result == 0 ? new SAPeerAgent[] {new SAPeerAgent()} : null, result));
    }

    public void requestServiceConnection(SAPeerAgent peerAgent) {
        connect(peerAgent);
    }

    public void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        connect(peerAgent);
    }

    /**
     * The socket classes are inner classes of the agents, so the agent is passed to their
     * constructor.
     */
    private void connect(final SAPeerAgent peerAgent) {
        handler.post(() -> {
            try {
                socket = socketClass.getDeclaredConstructor(socketClass.getEnclosingClass()).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            onServiceConnectionResponse(peerAgent, socket, 0);
        });
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authenticationToken, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }
}
