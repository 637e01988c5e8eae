// Stand-in for the Play licensing library's (LVL) ServerManagedPolicy: it only records the last
// server response.
package licensing;

import android.content.Context;

public class Session {
    private int lastResponse;

    public Session(Context context, Credentials credentials) {
    }

    void processServerResponse(int response) {
        lastResponse = response;
    }
}
