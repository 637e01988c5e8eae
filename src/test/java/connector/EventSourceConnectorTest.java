package connector;

import static org.junit.Assert.assertSame;

import events.EventSource;

import org.junit.Test;

public class EventSourceConnectorTest {

    @Test
    public void implementationIsHandedListener() {
        EventSourceConnector.Listener[] registered = new EventSourceConnector.Listener[1];
        EventSourceConnector connector = new EventSourceConnector() {
            @Override
            public String getOrigin() {
                return "test";
            }

            @Override
            public EventSource getEventSource() {
                return null;
            }

            @Override
            public void registerListener(Listener listener) {
                registered[0] = listener;
            }
        };
        EventSourceConnector.Listener listener = new EventSourceConnector.Listener() {
        };

        connector.registerListener(listener);

        assertSame(listener, registered[0]);
    }
}
