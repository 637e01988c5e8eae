package strings;

/**
 * Stand-in for the app's string table, whose texts are not known here: it decodes nothing and
 * returns a placeholder made of the id ("s" and the id's digits, "n" for the minus sign), the
 * same for the same id and different for different ids.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long id) {
        return "s" + Long.toString(id).replace('-', 'n');
    }
}
