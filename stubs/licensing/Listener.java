// Stand-in for the Play licensing library's (LVL) LicenseCheckerCallback.
package licensing;

public interface Listener {
    /**
     * allow(reason)
     */
    void onStart(int reason);

    /**
     * dontAllow(reason)
     */
    void onCount(int reason);

    /**
     * applicationError(errorCode)
     */
    void onStop(int errorCode);
}
