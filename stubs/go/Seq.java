// Stand-in for gomobile's go.Seq, the bridge to the Go game runtime (not had here): it keeps
// the context it is given.
package go;

import android.content.Context;

public class Seq {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
