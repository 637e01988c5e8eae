// Stand-in for the Play licensing library's (LVL) ServerManagedPolicy: the server's answers go
// straight to the callback, so it keeps nothing.
package licensing;

import android.content.Context;

public class Session {

    public Session(Context context, Credentials credentials) {
    }
}
