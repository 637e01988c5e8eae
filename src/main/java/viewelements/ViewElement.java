package viewelements;

/**
 * One value that a RemoteViews action sets on a view, as found by viewparser.RemoteViewParser.
 */
public interface ViewElement {
}
