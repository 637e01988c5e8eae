// Stand-in for the Play licensing library's (LVL) LicenseChecker. Its licence server always
// answers NOT_LICENSED, at once; no key is needed or checked.
package licensing;

import android.content.Context;

public class Request {
    /**
     * The server's NOT_LICENSED answer.
     */
    private static final int NOT_LICENSED = 561;

    public Request(Context context, Session session, String publicKey) {
    }

    /**
     * checkAccess(callback): the refusal is reported as dontAllow(NOT_LICENSED).
     */
    public void deliver(Listener listener) {
        listener.onCount(NOT_LICENSED);
    }
}
