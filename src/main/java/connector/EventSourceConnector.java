/*
 * Declares an origin string, an event source, and registration of Listener, which has no methods.
 */
package connector;

import events.EventSource;

public interface EventSourceConnector {

    public interface Listener {
    }

    String getOrigin();

    EventSource getEventSource();

    void registerListener(Listener listener);
}
