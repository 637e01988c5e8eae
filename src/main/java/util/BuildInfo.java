package util;

/**
 * The build's variant, written into the log the user can send.
 */
public final class BuildInfo {

    public static final String variant = "release";

    private BuildInfo() {
    }
}
