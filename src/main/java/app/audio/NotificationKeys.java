package app.audio;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Package names of the navigation apps whose notifications are read, each named by how
 * NavNotificationParser reads its notification. pendingKeys holds the packages being watched; it
 * is a plain static ArrayList, so access from several threads needs outside locking.
 */
public abstract class NotificationKeys {

    public static String largeIconApp = StringDecoder.decode(-157897844541585L);
    public static String largeIconAltApp = StringDecoder.decode(-158022398593169L);
    public static String largeIconOtherApp = StringDecoder.decode(-158159837546641L);
    public static String contentViewApp = StringDecoder.decode(-158292981532817L);
    public static String titleTextApp = StringDecoder.decode(-158370290944145L);
    public static String titleTextAltApp = StringDecoder.decode(-158434715453585L);
    public static String splitTitleApp = StringDecoder.decode(-158481960093841L);
    public static String splitTextApp = StringDecoder.decode(-158572154407057L);
    public static String barTextApp = StringDecoder.decode(-158619399047313L);
    public static String barTextAltApp = StringDecoder.decode(-158688118524049L);
    public static List<String> pendingKeys = new ArrayList<String>();
}
