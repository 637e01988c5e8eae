package app.audio;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared key names for notification fields. pendingKeys is a plain static ArrayList, so access
 * from several threads needs outside locking.
 */
public abstract class NotificationKeys {

    public static String KEY_TITLE = StringDecoder.decode(-157897844541585L);
    public static String KEY_TEXT = StringDecoder.decode(-158022398593169L);
    public static String KEY_SUBTEXT = StringDecoder.decode(-158159837546641L);
    public static String KEY_BIG_TEXT = StringDecoder.decode(-158292981532817L);
    public static String KEY_PACKAGE = StringDecoder.decode(-158370290944145L);
    public static String KEY_TIME = StringDecoder.decode(-158434715453585L);
    public static String KEY_ICON = StringDecoder.decode(-158481960093841L);
    public static String KEY_COLOR = StringDecoder.decode(-158572154407057L);
    public static String KEY_ACTION = StringDecoder.decode(-158619399047313L);
    public static String KEY_EXTRA = StringDecoder.decode(-158688118524049L);
    public static List<String> pendingKeys = new ArrayList<String>();
}
