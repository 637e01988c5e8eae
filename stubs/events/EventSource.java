package events;

/**
 * Stand-in for the event source type that connector.EventSourceConnector hands out. The real
 * type is not identified and nothing calls its members, so this declares none.
 */
public interface EventSource {
}
