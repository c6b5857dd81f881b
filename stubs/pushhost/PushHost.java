/*
 * Stand-in for the push service host (the push SDK that UserService gives the user's alias to; a
 * host that is not rebuilt here). It only keeps the last alias set. Written from what
 * UserService calls.
 */
package pushhost;

import android.content.Context;

public class PushHost {

    private static String alias;

    private PushHost() {
    }

    public static synchronized void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }

    public static synchronized String getAlias() {
        return alias;
    }
}
